/*
 * On a broadcast, logs and calls PushMgr.initOnce with the receiver's context. The action is not
 * checked, so any broadcast delivered here triggers the same call.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.PushLog;

/**
 * Broadcast receiver class that is used to receive boot broadcasts from the
 * system.
 */
public class BootupReceiver extends BroadcastReceiver {

    public BootupReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, "bootup rcvr.");
        PushMgr.getInstance().initOnce(context);
    }
}
