package com.yy.pushsvc.task;

import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushThreadPool;

/**
 * Task that stops the push service.
 */
public class StopPushServiceTask extends PushThreadPool.PushRunnable {

    private static final String TAG6 = "TaskStopPushService";
    HJPushService pushService = null;

    public StopPushServiceTask(PushThreadPool scheduler, HJPushService svc) {
        super(TAG6, scheduler);
        Log.e(TAG6, TAG6);
        this.pushService = svc;
    }

    @Override
    public void doWork() {
        Log.e(TAG6, TAG6 + " doRun start");
        pushService.doStopService();
        ReconnectTask.onServiceStopped();
    }
}
