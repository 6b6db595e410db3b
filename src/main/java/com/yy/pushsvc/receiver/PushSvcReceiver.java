/*
 * Dispatches system broadcasts by action. Boot completed and user present both call
 * PushMgr.initDefault with the receiver's context. Connectivity change does nothing, and any other
 * action is only logged.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.PushLog;

/**
 * Broadcast receiver class that is used to receive broadcast messages from the
 * system.
 */
public class PushSvcReceiver extends BroadcastReceiver {

    /**
     * Matched by exact string equality against intent.getAction(); these are the platform's
     * standard action strings.
     */
    static final String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";
    static final String userPresentAction = "android.intent.action.USER_PRESENT";
    static final String connectivityChangeAction = "android.net.conn.CONNECTIVITY_CHANGE";
    private static final String TAG = PushSvcReceiver.class.getName();

    public PushSvcReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        PushLog.getInstance().log(PushLog.ELogLevel.INFO, "MyReceiver onReceive - ");

        if (intent.getAction().equals(bootCompletedAction)
                || intent.getAction().equals(userPresentAction)) {

            // Both actions lead to the same initialization; nothing here tells a boot apart from
            // an unlock.
            PushMgr.getInstance().initDefault(context);

        } else if (intent.getAction().equals(connectivityChangeAction)) {
            // connectivity changes are ignored here
        } else {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, "MyReceiver Unhandled intent - ");
        }
     }
}
