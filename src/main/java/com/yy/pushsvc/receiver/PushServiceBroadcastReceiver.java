/*
 * Receives broadcasts sent from the push app to the service. An action is accepted only when its
 * suffix id equals this app's id. Two independent sections then read the same intent. An
 * IntentType of "GetNetworkAccessRes" unmarshals a NetworkAccessInfo and passes it to
 * setNetworkAccess. A PushBroadcastType reports a notification click or an app-received message id
 * to the service.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yy.pushsvc.DeviceInfo;
import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.util.AppUtils;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;

/**
 * Broadcast receiver class that is used for communication from push app to
 * push service
 * 
 */
public class PushServiceBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set through setPushService after construction. The network-access path checks it for null,
     * while the PushBroadcastType paths call it directly, so it must be set before those
     * broadcasts arrive.
     */
    private HJPushService pushService = null;
    private static final String TAG = "PushServiceBroadcastReceiver";

    public PushServiceBroadcastReceiver() {
    }

    public void setPushService(HJPushService svc) {
        pushService = svc;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        
        String strIntentType;
        
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, TAG + "  received msg");
        
        int iAppId = DeviceInfo.parseSuffixId(intent.getAction(), DeviceInfo.getHJPushServicePrefix());
        int iMyId = AppUtils.getAppId(context.getApplicationContext());
        // Both -1 (no parsable id) and an id belonging to another app stop processing here.
        if (iAppId == -1 || iAppId != iMyId) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                    "PushServiceBroadcastReceiver.onReceive intentAppID="+iAppId+", myAppID="+iMyId);
            return;
        }

        if (intent.hasExtra("IntentType")) {
            strIntentType = intent.getStringExtra("IntentType");
            if (strIntentType != null) {
                PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                        "PushServiceBroadcastReceiver.onReceive intent type=" + strIntentType);
                if (strIntentType.equals("GetNetworkAccessRes")) {
                    int iAppID = intent.getIntExtra("AppID", -1);
                    String strAppPkgName = intent.getStringExtra("AppPackageName");
                    byte[] content = intent.getByteArrayExtra("NetworkAccess");
                    // All three extras are required: an AppID of -1 (the default when it is
                    // missing), a missing package name or a missing payload drops the response
                    // silently.
                    if (iAppID != -1 && (strAppPkgName != null) && (content != null)) {
                        NetworkAccessUtil.NetworkAccessInfo netAccess = new NetworkAccessUtil.NetworkAccessInfo();
                                
                        netAccess.unmarshall(content);
                        onGetNetworkAccessRes(iAppID, strAppPkgName, netAccess);
                    }
                }
            }
        }
        
        // Read even when IntentType was handled above, so one intent can carry both kinds of
        // instruction.
        strIntentType = intent.getStringExtra("PushBroadcastType");
        if (strIntentType != null) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                    "PushServiceBroadcastReceiver.onReceive intent type=" + strIntentType);

            if (strIntentType.equals("ClickedNotificationMsgID")) {
                // -1 is the default when MsgID is absent and is treated as no message, so a real
                // id of -1 would also be ignored.
                long msgId = intent.getLongExtra("MsgID", -1);
                if (msgId != -1) {
                    pushService.onClickNotification(msgId);
                }
            } else if (strIntentType.equals("AppMsgReceived")) {
                // App receive push message msg
                long msgId = intent.getLongExtra("MsgID", -1);
                if (msgId != -1) {
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                            "PushServiceBroadcastReceiver.onReceive on app received msgID=" + msgId);
                    pushService.onAppReceivedMsg(msgId);
                } else {
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                            "PushServiceBroadcastReceiver.onReceive on app received failed");
                }

            }
        }
    }
    
    /**
     * Only forwards to the service; the response is dropped, with a warning, when no service is
     * attached yet.
     */
    private final void onGetNetworkAccessRes(int appKey, String appPkgName, NetworkAccessUtil.NetworkAccessInfo netAccess) {
        if (pushService == null) {
            Log.w(TAG, 
                    "PushServiceBroadcastReceiver.onGetNetworkAccessRes mPushService == null");
            return;
        }

        PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
                "PushServiceBroadcastReceiver.onGetNetworkAccessRes appKey=" + appKey + ", appPkgName=" + appPkgName
                + ", net access=" + netAccess.toString());
        pushService.setNetworkAccess(appKey, appPkgName, netAccess);
    }
}
