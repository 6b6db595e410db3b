/*
 * Links the watcher service to broadcasts. The shared watcher action, with IntentType
 * "StartNewPushService", passes an AppID to ServiceWatcher.onPushAppKeySet. Any other action is
 * treated as a per-app dynamic action: its parsed id must match this app's id before a
 * "StopWatcher" intent stops the watcher service. setServiceWatcher must be called before
 * broadcasts arrive.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.DeviceInfo;
import com.yy.pushsvc.ServiceWatcher;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.PushLog;

/**
 * Broadcast receiver class that is used for communication between push svc and
 * watcher service.
 */
public class WatcherDynamicReceiver extends BroadcastReceiver {

    private static final String TAG = "WatcherDynamicReceiver";
    /**
     * Attached by setServiceWatcher. onStopWatcher tolerates null, but the StartNewPushService
     * path calls it directly.
     */
    private ServiceWatcher serviceWatcher = null;

    public void setServiceWatcher(ServiceWatcher watcher) {
        serviceWatcher = watcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int iAppID;
        String strIntentType;

        if (intent == null) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                    "WatcherDynamicReceiver.onReceive intent==null");
            return;
        } else {
            // check intent action
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                    "WatcherDynamicReceiver.onReceive");

            String action = intent.getAction();
            if (action.equals(DeviceInfo
                    .getSvcWatcherAction())) {
                PushLog.getInstance()
                        .log(PushLog.ELogLevel.INFO,
                                "WatcherDynamicReceiver.onReceive get normal broadcast");
                // Calling equals on the literal means a missing IntentType simply fails the test.
                // AppID defaults to -1 when absent, and that value is passed on unchanged.
                if ("StartNewPushService".equals(intent.getStringExtra("IntentType"))) {
                    iAppID = intent.getIntExtra("AppID", -1);
                    serviceWatcher.onPushAppKeySet(iAppID);
                }
            } else {

                // check app action receiver
                iAppID = DeviceInfo.parseDynamicReceiverId(action);
                int iMyId = AppUtils.getAppId(context.getApplicationContext());
                // This app's own id of -1 is also rejected, so two unknown ids never count as a
                // match.
                if (iAppID == -1 || iMyId == -1 || iAppID != iMyId) {
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                            "WatcherDynamicReceiver.onReceive invalid appID=" + iAppID + ", while my appID=" + iMyId);
                    return;
                }

                strIntentType = intent.getStringExtra("IntentType");
                if (strIntentType != null && strIntentType.equals("StopWatcher")) {
                    onStopWatcher();
                }
            }
        }
    }

    private void onStopWatcher() {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                "WatcherDynamicReceiver.onStopWatcher stop watcher");
        if (serviceWatcher != null) {
            // stopSelf ends the watcher service itself, not just this receiver.
            serviceWatcher.stopSelf();
        }
    }
}
