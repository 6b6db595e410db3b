/*
 * Turns an upload request's form entries into one multipart entity and POSTs it, either to the
 * task URL or to each candidate from the collected file paths in turn, stopping at the first
 * success. applyRequest must run before execute, because it fills formEntity and extraFilePaths,
 * which every attempt reads. Each uploadToUrl call rewrites the one shared result object, so
 * getResult reports the last attempt made. After an upload, the zip files named in the entity are
 * deleted: after a success, or after a server error once no retry is left.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Build;
import android.util.Log;

import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.DnsResolver;
import com.melvirex.duowan.mobile.utils.Logger2;
import com.yy.base.FileUtils;
import com.yy.pushsvc.PushLogZipCache;
import com.yy.pushsvc.util.PushLog;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpFormSubmitTask extends HttpTask {
    private static final String TAG = "dingning";

    /**
     * Built once in applyRequest and reused by every attempt; its getFiles() keys are the paths
     * that deleteLogZip removes afterwards.
     */
    private MultipartFormEntity formEntity;
    /**
     * A set, so duplicate paths from the request collapse. Because it is a field, repeated
     * applyRequest calls add to it rather than replace it.
     */
    private HashSet<String> extraFilePaths = new HashSet<String>();

    /**
     * Shared by all attempts and returned as-is by getResult; uploadToUrl overwrites result each
     * time, but leaves errorCode alone unless a response arrives.
     */
    private YyHttpRequestWrapper.ErrorResult result = new YyHttpRequestWrapper.ErrorResult();

    /**
     * Built from the OS release string, for example "Android" + "9" gives "Android9"; sent as the
     * User-Agent on every attempt.
     */
    private static final String USER_AGENT = "Android" + Build.VERSION.RELEASE;

    @Override
    protected void applyRequest(YyHttpRequestWrapper.ScheduleRequestBase r) {
        super.applyRequest(r);
        // The cast assumes the scheduled request is an UploadRequest; any other subtype throws
        // ClassCastException here.
        YyHttpRequestWrapper.UploadRequest form = (YyHttpRequestWrapper.UploadRequest) r;
        // buildEntity iterates formEntries directly, so the request must carry a non-null list.
        formEntity = buildEntity(form.formEntries);
        if (form.filePaths != null) {
            for (String s : form.filePaths) {
                extraFilePaths.add(s);
            }
        }
        Logger2.debug(TAG, "YyHttpTaskSubmitForm, mUrl = " + getUrl());
    }

    @Override
    protected void execute() {
        String url = getUrl();
        // A real URL gets exactly one attempt. The fallback path below is used only when getUrl is
        // not a URL.
        if (DnsResolver.isUrl(url)) {
            uploadToUrl(url);
        } else if (!CollectionUtils.isEmpty(extraFilePaths)) {
            Iterable<String> fallbackSet = DnsResolver.resolveOrFallback(extraFilePaths, extraFilePaths);
            for (String fallback : fallbackSet) {
                // Stops at the first candidate that returns true; otherwise result describes the
                // last failed candidate.
                if (uploadToUrl(fallback)) {
                    break;
                }
            }
        }
    }

    private boolean uploadToUrl(String url) {
        // Reset first, so an exception before any response leaves the attempt reported as
        // Fail_Unknown.
        result.result = HttpResultBase.Result.Fail_Unknown;
        HttpClientFactory.ServerAwareHttpClient httpClient = null;
        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
            // A new client per attempt; the finally block shuts its connection manager down, even
            // when the attempt throws.
            httpClient = HttpClientFactory.create(params);

            // "http.useragent" is the HttpClient parameter name for the User-Agent header.
            httpClient.getParams().setParameter("http.useragent", USER_AGENT);

            Logger2.debug(this, "HttpMultipartPost, start to upload");
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Accept", "*/*");
            httpPost.setHeader("Cache-Control", "no-cache");
            httpPost.setHeader("Keep-alive", "115");
            httpPost.setEntity(formEntity);

            HttpResponse resp = httpClient.executeRequest(httpPost);
            result.errorCode = resp.getStatusLine().getStatusCode();
            if (!isSuccessCode(result.errorCode)) {
                result.result = HttpResultBase.Result.Fail_Server;
                // After a server error the zip files are kept while the task still has a retry, so
                // the retry can send them; only the last try drops them.
                for (Map.Entry<String, String> entry : formEntity.getFiles().entrySet()) {
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                            "mFiles: key=" + entry.getKey() + ", value=" + entry.getValue());
                    if (getRetryCount() == 0)
                        deleteLogZip(entry.getKey());
                }
            } else {
                // The body is read only on success. If reading throws, the catch leaves result at
                // Fail_Unknown and no files are deleted.
                InputStream responseContent = resp.getEntity().getContent();
                result.message = readToString(responseContent);
                PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                        "YyHttpTaskSubmitForm.doSubmit, mResult.content = " + result.message);

                responseContent.close();
                // Set only after the body has been read and closed, so a failure while reading
                // never reports Success.
                result.result = HttpResultBase.Result.Success;
                for (Map.Entry<String, String> entry : formEntity.getFiles().entrySet()) {
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                            "mFiles: key=" + entry.getKey() + ", value=" + entry.getValue());
                    // On success every file in the entity is deleted, regardless of retries left.
                    deleteLogZip(entry.getKey());
                }
            }
        } catch (Exception e) {
            // Every exception is swallowed here; the boolean below is the only failure signal that
            // reaches execute.
            e.printStackTrace();
            Logger2.error(this, "post failed, %s", e.toString());
        } finally {
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
        Logger2.debug(this, "YyHttpTaskSubmitForm, end to upload, result = %s, statusCode = %d", result.result, result.errorCode);
        return result.result == HttpResultBase.Result.Success;
    }

    /**
     * Each entry type picks the matching entity method, and any type without a case falls to a
     * text field. For example, a ZipFile entry named "log" with a path value becomes
     * addZipFile("log", path).
     */
    private MultipartFormEntity buildEntity(List<YyHttpRequestWrapper.FormEntry> formEntries) {
        MultipartFormEntity entity = new MultipartFormEntity(Charset.forName("UTF-8"));
        for (YyHttpRequestWrapper.FormEntry formEntry : formEntries) {
            Logger2.info(this, "type=%d, name=%s, value=%s", formEntry.type.ordinal(), formEntry.name, formEntry.value);
            switch (formEntry.type) {
                case File:
                    entity.addFile(formEntry.name, formEntry.value);
                    break;
                case ZipData:
                    entity.addZipData(formEntry.name, formEntry.value);
                    break;
                case ZipFile:
                    entity.addZipFile(formEntry.name, formEntry.value);
                    break;
                case FileBlock:
                    entity.addFileBlock(formEntry.name, formEntry.value, formEntry.blockIndex,
                            formEntry.blockSize, formEntry.blockCount);
                    break;
                case FileData:
                    entity.addFileData(formEntry.name, formEntry.value);
                    break;
                default:
                    entity.addText(formEntry.name, formEntry.value);
                    break;
            }
        }
        return entity;
    }

    @Override
    public HttpResultBase getResult() {
        return result;
    }

    /**
     * 删除zip
     */
    private void deleteLogZip(String zipPath) {
        try {
            FileUtils.deleteFile(zipPath);
            PushLogZipCache.zipPaths.remove(zipPath);
        } catch (Exception e) {
            Log.w("YyHttpTaskSubmitForm", "YyHttpTaskSubmitForm.removePushLogZipFile failed");
        }
    }
}
