/*
 * Downloads one file over HTTP GET to a local path. It tries each prefix from the request's
 * fileNames list in front of the task url, then the bare url, and stops at the first success.
 * applyRequest must run before execute, since it fills the path, the resume flag, the prefix list
 * and the ContentResult that getResult returns. Each attempt can resume from the temporary file by
 * sending a byte Range, then hands the body to a plain or gzip writer from StreamWriters, which
 * updates progress and renames the finished file. The one result object is overwritten by every
 * attempt, so only the last attempt's outcome is reported.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Build;
import android.util.Log;

import com.melvirex.duowan.mobile.httpservice.HttpClientFactory.ServerAwareHttpClient;
import com.melvirex.duowan.mobile.httpservice.HttpResultBase.Result;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.ContentResult;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.DownloadRequest;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.ScheduleRequestBase;
import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.Logger2;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadTask extends HttpTask {

    private final static String TAG = "YyHttpTaskDownload";
    private final static String USER_AGENT = "Android" + Build.VERSION.RELEASE;
    private StreamWriters.GzipWriter gzipWriter = new StreamWriters.GzipWriter();
    private StreamWriters.PlainWriter plainWriter = new StreamWriters.PlainWriter();
    private String filePath = null;
    /**
     * Reused across every attempt and retry; content holds the target path, not downloaded data.
     */
    private ContentResult result = new ContentResult();
    /**
     * When true, an existing temporary file is continued with a Range request instead of starting
     * again from byte zero.
     */
    private boolean resume;
    private List<String> urls;

    public void setFilePath(String val) {
        filePath = val;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void applyRequest(ScheduleRequestBase request) {
        super.applyRequest(request);
        DownloadRequest subRequest = (DownloadRequest) request;
        setFilePath(subRequest.filePath);
        resume = subRequest.resume;
        // A caller receives the local path as the content of a successful download.
        result.content = subRequest.filePath;
        urls = subRequest.fileNames;
    }

    @Override
    public HttpResultBase getResult() {
        return result;
    }

    @Override
    public void execute() {
        // A null or empty prefix list goes straight to the bare url below. With prefixes A and B
        // and task url U, the attempts are A+U, then B+U, then U, stopping at the first Success.
        if (!CollectionUtils.isEmpty(urls)) {
            for (String url : urls) {
                download(url + getUrl());
                if (result.result == Result.Success) {
                    break;
                }
            }
        }

        // Runs when no prefix attempt succeeded, including when there were no prefixes.
        if (result.result != Result.Success) {
            download(getUrl());
        }
    }

    public void download(String url) {
        // Starts every attempt from a failure state; each branch below overwrites it.
        result.result = Result.Fail_Unknown;
        ServerAwareHttpClient httpClient = null;

        Log.d("devtrace", "YyHttpTaskDownload.doDownload, mFilePathString = " + filePath + ", mContinue = " + resume);

        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT_MS);

            httpClient = HttpClientFactory.create(httpParams);

            httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, USER_AGENT);

            HttpGet get = new HttpGet(url);

            HttpProgress progress = new HttpProgress();
            // tag carries the request's userData, and url carries the request url that
            // applyRequest stored, not the prefixed url fetched here.
            progress.tag = result.payload;
            progress.url = result.errorMessage;
            // Resume offset: if the temp file holds 400 bytes, the request asks for bytes=400- and
            // downloadedBytes starts at 400.
            if (resume) {
                File tmpFile = new File(YyHttpService.getTempPath(filePath));
                Log.d("devtrace", "YyHttpTaskDownload.doDownload, tmpFile = " + tmpFile.getPath() + ", exist = "
                        + tmpFile.exists() + ", length = " + tmpFile.length());
                if (tmpFile.exists()) {
                    progress.downloadedBytes = tmpFile.length();
                }
                if (progress.downloadedBytes > 0) {
                    String rangeHeader = String.format("bytes=%d-", progress.downloadedBytes);
                    Log.d("devtrace", "YyHttpTaskDownload.doDownload, add range header, range = " + rangeHeader);
                    get.setHeader("RANGE", rangeHeader);
                }
            }

            HttpResponse rsp = httpClient.executeRequest(get);
            result.errorCode = rsp.getStatusLine().getStatusCode();
            // Any status outside 2xx fails the attempt without reading the body.
            if (!isSuccessCode(result.errorCode)) {
                Log.e("devtrace", "YyHttpTaskDownload.doDownload fail, statusCode = " + result.errorCode);
                Logger2.error(this, "fail url = %s", url);
                result.result = Result.Fail_Server;
            } else {
                HttpEntity entity = rsp.getEntity();
                Header contentEncoding = entity.getContentEncoding();

                // The content length covers only this body; for a 206 it is the remaining part, so
                // the total is rebuilt below.
                progress.totalBytes = entity.getContentLength();
                // A 2xx other than 206 means the whole file is coming, so the count restarts at
                // zero, which also makes the writer overwrite the temp file instead of appending.
                // For a 206 with 400 bytes on disk and 600 sent, totalBytes becomes 1000 and the
                // starting progress is posted at once.
                if (result.errorCode != 206) {
                    progress.downloadedBytes = 0;
                } else {
                    progress.totalBytes = progress.downloadedBytes + progress.totalBytes;
                    ResultDispatcher.notifyProgress(progress);
                }
                Log.d("devtrace", "YyHttpTaskDownload.doDownload, progress = " + progress);

                // A negative length means the server gave none; such responses are rejected before
                // anything is written.
                if (entity.getContentLength() < 0) {
                    result.result = Result.Fail_InvalidContent;
                } else if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
                    result.result = gzipWriter.write(entity.getContent(), filePath, progress);
                } else {
                    result.result = plainWriter.write(entity.getContent(), filePath, progress);
                }
            }
        } catch (Exception e) {
            // IO errors from the writers land here too; the temp file they leave behind is what a
            // later resume continues from.
            result.result = Result.Fail_Exception;
            result.exception = e;
            Logger2.error(TAG, "download fail, url = %s, %s", result.errorMessage, e);
        } finally {
            if (httpClient != null) {
                // Runs after every attempt, success or not, because each attempt builds its own
                // client.
                httpClient.getConnectionManager().shutdown();
            }
        }

        Logger2.debug(TAG, "doDownload mResult.mUrl = %s, mResult.mResult = %s", result.errorMessage, result.result);
    }
}
