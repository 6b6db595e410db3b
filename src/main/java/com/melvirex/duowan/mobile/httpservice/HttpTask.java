/*
 * Base for scheduled HTTP jobs run by the thread pool. createTask picks a subclass from the exact
 * request class, and the scheduler moves each task between priority groups with attach,
 * enqueueFirst, removeFromQueue and requeue. The task holds its owning group only as a reference:
 * detach clears that reference but leaves the task in the group's list, so removeFromQueue must
 * come first. run delegates to execute, and getResult returns the result object that subclasses
 * fill and the scheduler reports.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.util.Log;

import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.DownloadRequest;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.ScheduleRequest;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.ScheduleRequestBase;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.UploadRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public abstract class HttpTask implements Runnable {
    private final static String TAG = "YyHttpTaskBase";

    /**
     * Shared defaults of 10 s to connect and 60 s per socket read, used by DownloadTask; QueryTask
     * uses its own 10 s values.
     */
    public final static int CONNECT_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10);
    public final static int SOCKET_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(60);

    private PriorityTaskGroup ownerQueue = null;
    private int retryCount = 0;
    private String url = null;

    /**
     * Returns null for any request class without a matching task type, subclasses included.
     */
    public static HttpTask createTask(ScheduleRequestBase request) {
        HttpTask task = null;
        if (request.getClass().equals(DownloadRequest.class)) {
            task = new DownloadTask();
        } else if (request.getClass().equals(ScheduleRequest.class)) {
            task = new QueryTask();
        } else if (request.getClass().equals(UploadRequest.class)) {
            task = new HttpFormSubmitTask();
        }
        return task;
    }

    public void attach(PriorityTaskGroup queue) {
        this.detach();
        ownerQueue = queue;
    }

    public void detach() {
        if (ownerQueue != null) {
            ownerQueue = null;
        }
    }

    public void enqueueFirst() {
        if (ownerQueue != null) {
            this.ownerQueue.getTasks().add(0, this);
        }
    }

    public void removeFromQueue() {
        if (ownerQueue != null) {
            ownerQueue.getTasks().remove(HttpTask.this);
        }
    }

    public void setRetryCount(int count) {
        retryCount = count;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setUrl(String val) {
        url = val;
    }

    public String getUrl() {
        return url;
    }

    public void requeue() {
        Log.v(TAG, "backToQueue Enter:");
        // Each requeue spends one retry and appends the task at the tail of its owning group; at
        // zero it does nothing.
        if (retryCount > 0) {
            ownerQueue.getTasks().add(HttpTask.this);
            --retryCount;
        }
        Log.v(TAG, "backToQueue Exit:");
    }

    @Override
    public void run() {
        execute();
    }

    protected abstract void execute();

    public abstract HttpResultBase getResult();

    protected boolean isSuccessCode(int statusCode) {
        boolean ret = false;
        // Integer division accepts every code from 200 to 299: 206 passes and 304 does not.
        if ((statusCode / 100) == 2) {
            ret = true;
        }
        return ret;
    }

    protected void applyRequest(ScheduleRequestBase request) {
        // errorMessage carries the request url, and payload carries the caller's userData, which
        // is used for matching and for progress tags.
        getResult().errorMessage = request.url;
        getResult().payload = request.userData;
    }

    protected String readToString(InputStream in) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            baos.write(buffer, 0, count);
        }
        // Closes the input itself, so callers must not reuse the stream; bytes are decoded with
        // the platform default charset.
        in.close();
        byte[] byteArray = baos.toByteArray();
        baos.close();
        return new String(byteArray);
    }
}
