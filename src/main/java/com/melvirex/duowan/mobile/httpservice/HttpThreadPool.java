/*
 * Thread pool for HTTP jobs that hands each finished task back to a handler. After a submitted job
 * runs, afterExecute takes the HttpTask it returned and posts it as a Message to the
 * ServiceHandler set through setResultHandler. A task that finishes while the handler is null
 * sends no message.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpThreadPool extends ThreadPoolExecutor {
    private HttpServiceImpl.ServiceHandler resultHandler = null;
    private static final String TAG = "YyHttpService";

    public HttpServiceImpl.ServiceHandler getResultHandler() {
        return resultHandler;
    }

    public void setResultHandler(HttpServiceImpl.ServiceHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public HttpThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        Log.v(TAG, "afterExecute Enter:");
        super.afterExecute(r, t);
        try {
            // Expects jobs sent through submit, which wraps them in a FutureTask whose value is an
            // HttpTask; the job is already done, so get returns at once. A plain Runnable, a
            // cancelled future or a job that threw ends in the catch, and no message is sent.
            HttpTask task = (HttpTask) ((FutureTask) r).get();
            if (resultHandler != null) {
                // The message goes to the handler's looper thread, not to this worker thread.
                Message msg = resultHandler.obtainMessage();
                msg.obj = task;
                resultHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(TAG, "afterExecute Exit:");
    }
}
