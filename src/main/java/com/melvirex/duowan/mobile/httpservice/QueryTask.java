/*
 * Runs one HTTP GET and returns the whole response body as text in a StringResult. The status code
 * decides the outcome: a status outside 2xx is a server failure, 204 reports no content without
 * reading a body, and any other 2xx reads the body, unzipping it first when the response declares
 * gzip encoding. Exceptions from connecting or reading become Fail_Exception, with the exception
 * kept in the result. The scheduler reuses the same result object when it retries the task, and
 * every path here assigns result.result again.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Build;

import com.melvirex.duowan.mobile.httpservice.HttpClientFactory.ServerAwareHttpClient;
import com.melvirex.duowan.mobile.httpservice.HttpResultBase.Result;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.StringResult;
import com.melvirex.duowan.mobile.utils.Logger2;
import com.yy.pushsvc.util.PushLog;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class QueryTask extends HttpTask {

    private StringResult result = new StringResult();

    private final static String TAG = "YyHttpTaskQuery";
    private final static String USER_AGENT = "Android" + Build.VERSION.RELEASE;
    /**
     * Both timeouts are 10 s, shorter than the 60 s socket default in HttpTask.
     */
    private int connectTimeoutMs = (int) TimeUnit.SECONDS.toMillis(10L);
    private int socketTimeoutMs = (int) TimeUnit.SECONDS.toMillis(10L);

    @Override
    protected void execute() {
        Logger2.debug(TAG, "YyHttpTaskQuery.begin, url = %s timeout_connection:%d timeout_socket:%d", getUrl(), connectTimeoutMs, connectTimeoutMs);

        ServerAwareHttpClient httpClient = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeoutMs);
            HttpConnectionParams.setSoTimeout(httpParams, socketTimeoutMs);

            httpClient = HttpClientFactory.create(httpParams);


            // Sent as the User-Agent header, built from the OS release string.
            httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, USER_AGENT);

            HttpGet get = new HttpGet(getUrl());

            HttpResponse response = null;
            response = httpClient.executeRequest(get);
            // Kept in the result even on failure, so listeners can see the status.
            result.errorCode = response.getStatusLine().getStatusCode();

            if ((result.errorCode / 100) != 2) {
                result.result = Result.Fail_Server;
            } else if (result.errorCode == 204) {
                result.result = Result.No_Content;
            } else {
                HttpEntity entity = response.getEntity();
                Header contentEncoding = entity.getContentEncoding();
                if (contentEncoding != null
                        && contentEncoding.getValue().equals("gzip")) {
                    result.text = readGzip(entity.getContent());
                } else {
                    result.text = readToString(entity.getContent());
                }
                result.result = Result.Success;
            }
        } catch (Exception e) {
            result.result = Result.Fail_Exception;
            result.exception = e;
            Logger2.error(TAG, "YyHttpTaskQuery fail, url = %s, e = %s", getUrl(), e);
        } finally {
            if (httpClient != null) {
                // Runs on every path and shuts down the client built for this single request.
                httpClient.getConnectionManager().shutdown();
            }
        }
        Logger2.debug(TAG, "YyHttpQuery complete, statusCode = %d, result = %s", result.errorCode, result.result);
    }

    private String readGzip(InputStream in) throws Exception {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, "Query result is GZip mode");
        // Closing this stream inside readToString also closes the entity stream it wraps.
        return readToString(new GZIPInputStream(in));
    }

    @Override
    public HttpResultBase getResult() {
        return result;
    }
}
