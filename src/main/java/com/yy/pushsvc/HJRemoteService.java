/*
 * A started service that routes three kinds of start intent: a notification command, a custom
 * message, or a notification tap. Notifications get an extra intent carrying an ownership mark,
 * and a tap starts the wrapped target only when that mark checks out. The click is then reported
 * by broadcast to the push service, keyed by app key. Custom messages are re-broadcast to the
 * listed exported receivers or, without a list, within this package.
 */
package com.yy.pushsvc;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.ArrayList;

/**
 * Runs in each app that uses the push SDK. The push service (possibly hosted by another app)
 * starts it to show notifications (PushNotificationCmdType), to hand over a custom message
 * (PushMessageType "PushCustomMessage") and, from a tapped notification, to open its target and
 * report the click back to the push service.
 */
public class HJRemoteService extends Service {

    /**
     * Built in onCreate, so it exists before any onStartCommand.
     */
    private ServiceNotificationSender notificationSender = null;

    /** Extra of the extra intent that marks a notification this app posted itself. */
    private static final String OWNER_MARK = "PushNotificationOwnerMark";

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only: binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationSender = new ServiceNotificationSender(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // There is nothing to route without an intent. START_NOT_STICKY on every path means
            // the system does not restart the service after killing it.
            return START_NOT_STICKY;
        }
        // Checks run in this order, so an intent carrying a command extra is shown even if it also
        // has message or click extras.
        if (intent.hasExtra(DeviceInfo.pushNotificationCmdType)) {
            showNotification(intent);
        } else if (DeviceInfo.pushCustomMessage.equals(intent.getStringExtra(DeviceInfo.pushMessageType))) {
            dispatchCustomMessage(intent);
        } else if (intent.hasExtra(DeviceInfo.pushNotificationRealIntent)
                || intent.hasExtra(DeviceInfo.pushNotificationExtraIntent)) {
            onNotificationClicked(intent);
        }
        return START_NOT_STICKY;
    }

    private void showNotification(Intent intent) {
        String cmd = intent.getStringExtra(DeviceInfo.pushNotificationCmdType);
        String ticker = intent.getStringExtra(DeviceInfo.pushNotificationArgTicker);
        String title = intent.getStringExtra(DeviceInfo.pushNotificationArgTitle);
        String text = intent.getStringExtra(DeviceInfo.pushNotificationArgText);
        Intent extra = intent.getParcelableExtra(DeviceInfo.pushNotificationExtraIntent);
        if (extra == null) {
            // An empty extra intent gives the mark somewhere to live when the sender sent none.
            extra = new Intent();
        }
        // A tap comes back through this exported service; the mark, a PendingIntent only this app
        // can create, tells a tap on its own notification from a start by another app.
        extra.putExtra(OWNER_MARK, PendingIntent.getBroadcast(this, 0,
                new Intent(OWNER_MARK).setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE));
        PushLog.getInstance().log(ELogLevel.INFO, "HJRemoteService.showNotification cmd=" + cmd);
        // An unknown or missing command is logged and nothing is shown.
        if (DeviceInfo.pushNotificationCmdOnly.equals(cmd)) {
            notificationSender.showNotification(ticker, title, text, extra);
        } else if (DeviceInfo.pushNotificationCmdOpenUrl.equals(cmd)) {
            notificationSender.showUrlNotification(intent.getStringExtra(DeviceInfo.pushNotificationArgUrl),
                    ticker, title, text, extra);
        } else if (DeviceInfo.pushNotificationCmdStartApp.equals(cmd)) {
            notificationSender.showPackageNotification(ticker, title, text,
                    intent.getStringExtra(DeviceInfo.pushNotificationArgPkgName),
                    intent.getByteArrayExtra(DeviceInfo.pushNotificationArgPayload), extra);
        } else if (DeviceInfo.pushNotificationCmdStartActivity.equals(cmd)) {
            notificationSender.showComponentNotification(ticker, title, text,
                    intent.getStringExtra(DeviceInfo.pushNotificationArgPkgName),
                    intent.getStringExtra(DeviceInfo.pushNotificationArgActivity),
                    intent.getByteArrayExtra(DeviceInfo.pushNotificationArgPayload), extra);
        }
    }

    private void onNotificationClicked(Intent intent) {
        Intent realIntent = intent.getParcelableExtra(DeviceInfo.pushNotificationRealIntent);
        Intent extra = intent.getParcelableExtra(DeviceInfo.pushNotificationExtraIntent);
        PendingIntent mark = extra == null ? null : (PendingIntent) extra.getParcelableExtra(OWNER_MARK);
        // The target is started only if the mark is present and was created by this package; the
        // click report below runs either way.
        if (realIntent != null && mark != null && getPackageName().equals(mark.getTargetPackage())) {
            startActivity(realIntent);
        }
        if (extra == null) {
            return;
        }
        long msgId = extra.getLongExtra(DeviceInfo.pushNotificationArgMsgId, -1);
        int appKey = extra.getIntExtra(DeviceInfo.pushNotificationArgAppKey, -1);
        String svcPkgName = extra.getStringExtra(DeviceInfo.pushNotificationArgPushSvcPkgName);
        PushLog.getInstance().log(ELogLevel.INFO, "HJRemoteService.onNotificationClicked msgID=" + msgId
                + ", svc app key=" + appKey + ", svc pkg name=" + svcPkgName);
        // -1 is the default when an extra is absent, so a tap without a message id or app key is
        // not reported.
        if (msgId == -1 || appKey == -1) {
            return;
        }
        // The action is the service prefix plus the decimal app key; for example, key 12 gives the
        // prefix followed by "12".
        Intent clicked = new Intent(DeviceInfo.getPushServiceActionPrefix() + appKey);
        if (svcPkgName != null) {
            // Without a package name the broadcast is implicit and reaches any receiver of that
            // action.
            clicked.setPackage(svcPkgName);
        }
        clicked.putExtra(DeviceInfo.pushBroadcastType, DeviceInfo.clickedNotificationMsgId);
        clicked.putExtra(DeviceInfo.msgId, msgId);
        sendBroadcast(clicked);
    }

    private void dispatchCustomMessage(Intent intent) {
        // A missing app id becomes -1 and is still used to build the action.
        int appKey = intent.getIntExtra(DeviceInfo.appId, -1);
        Intent msg = new Intent(DeviceInfo.getActionById(appKey));
        msg.putExtra(DeviceInfo.payload, intent.getByteArrayExtra(DeviceInfo.payload));
        msg.putExtra(DeviceInfo.uid, intent.getLongExtra(DeviceInfo.uid, 0));
        msg.putExtra(DeviceInfo.msgId, intent.getLongExtra(DeviceInfo.msgId, 0));
        msg.putExtra(DeviceInfo.appId, appKey);
        msg.putExtra(DeviceInfo.pushServicePkgName, intent.getStringExtra(DeviceInfo.pushServicePkgName));
        ArrayList<ComponentName> receivers = intent.getParcelableArrayListExtra(DeviceInfo.appReceivers);
        if (receivers != null && receivers.size() > 0) {
            for (ComponentName receiver : receivers) {
                try {
                    // A receiver is skipped when it is null, not exported or not installed; with
                    // three listed and one unexported, two broadcasts go out.
                    if (receiver == null || !getPackageManager().getReceiverInfo(receiver, 0).exported) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                // Each receiver gets a copy, so setting its component leaves msg untouched for the
                // next receiver.
                Intent one = new Intent(msg);
                one.setComponent(receiver);
                sendBroadcast(one);
            }
        } else {
            // Without a receiver list, delivery stays inside this app's package.
            msg.setPackage(getPackageName());
            sendBroadcast(msg);
        }
        PushLog.getInstance().log(ELogLevel.INFO, "HJRemoteService.dispatchCustomMessage appKey=" + appKey);
    }
}
