/*
 * Thread-pool task that stops the push service. doWork calls doStopService on the given
 * HJPushService, then tells CheckNetworkAccessTask that the service has stopped.
 */
package com.yy.pushsvc.task;

import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushThreadPool;

/**
 * Task that stops the push service.
 */
public class StopPushServiceTask extends PushThreadPool.PushRunnable {

    private static final String TAG = "TaskStopPushService";
    HJPushService pushService = null;

    public StopPushServiceTask(PushThreadPool scheduler, HJPushService svc) {
        super(TAG, scheduler);
        Log.e(TAG, TAG);
        this.pushService = svc;
    }

    @Override
    public void doWork() {
        Log.e(TAG, TAG + " doRun start");
        pushService.doStopService();
        // Runs only after doStopService has returned.
        CheckNetworkAccessTask.onServiceStopped();
    }
}
