/*
 * Reacts to broadcasts announcing that a push service has started. It first filters by the app id
 * carried as a suffix of the action; the exact action "PushLocalBroadcast" passes whatever its id.
 * Only an IntentType of "NewPushServiceStarted" leads anywhere: the PushMgr singleton gets the
 * receiver's context and is asked to handle the service.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.DeviceInfo;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.PushLog;

/**
 * Broadcast receiver that is notified when a new push service has started.
 */
public class AppDynamicReceiver extends BroadcastReceiver {

    private static String TAG = "AppDynamicReceiver";

    public AppDynamicReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                "AppDynamicReceiver.onReceive received msg intent action=" + intentAction);
        
        // parseSuffixId reads the id that follows the app-dynamic prefix, with -1 meaning none was
        // found. If that id equals this app's id, processing goes on. A different id, or -1,
        // returns early unless the action is exactly "PushLocalBroadcast".
        int iAppId = DeviceInfo.parseSuffixId(intentAction, DeviceInfo.getAppDynamicPrefix());
        int iMyId = AppUtils.getAppId(context.getApplicationContext());
        if ((iAppId == -1 || iAppId != iMyId) 
                && !intentAction.equals("PushLocalBroadcast")) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                    "AppDynamicReceiver.onReceive intent action" + intentAction + ", intentAppID=" + iAppId
                    + ", myAppID=" + iMyId);
            return;
        }

        String strIntentType;
        if (intent.hasExtra("IntentType")) {
            strIntentType = intent.getStringExtra("IntentType");
            // getStringExtra gives null when the extra is not a String, so an IntentType that is
            // present but unusable ends processing here.
            if (strIntentType == null) {
                return;
            } else {
                PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                        "YYPushMsgBroadcastReceiver.onReceive intent type=" + strIntentType);
                if (strIntentType.equals("NewPushServiceStarted")) {
                    // newly started push service will broadcast this msg for
                    // me to register to it
                    onNewServiceStarted(intent.getIntExtra("AppID", -1),
                            intent.getStringExtra("AppPackageName"), context);
                }
            }
        }
    }

    /**
     * The announcing app's key and package name are only logged; the PushMgr calls are the same
     * whichever service sent the broadcast.
     */
    private final void onNewServiceStarted(int appKey, String appPkgName, Context context) {

        PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                "AppDynamicReceiver.onNewServiceStarted appKey=" + appKey + ", pkgName=" + appPkgName);

        PushMgr mPushMgr = PushMgr.getInstance();
        
        // The context is set before handleService, so the manager has this receiver's context when
        // it handles the service.
        mPushMgr.setContext(context);
        mPushMgr.handleService();
    }
}
