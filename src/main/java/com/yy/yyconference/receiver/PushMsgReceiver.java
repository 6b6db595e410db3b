/*
 * Handles callbacks from a push SDK's base receiver. Registration, token and authentication
 * results are only logged. A payload is parsed as JSON and, if the new-message setting is on,
 * passed to showNotification. That method raises a stored unread counter under "new_msg" and puts
 * it in the text. It then finds a running task of this app and skips posting when that task's root
 * is DrawerMainActivity.
 */
package com.yy.yyconference.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.yy.pushsvc.receiver.YYPushMsgBroadcastReceiver;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.SplashActivity;
import com.yy.yyconference.utils.Logger2;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgReceiver extends YYPushMsgBroadcastReceiver {

    private NotificationManager notificationManager = null;
    private PendingIntent pendingIntent = null;
    private Notification notification = null;

    @Override
    public void onRegPushAppResult(int resCode, String uid, Context cx) {
        Logger2.info("PushMsgReceiver.onAppBindRes resCode=" + resCode + ",uid:"+uid);
    }

    @Override
    public void onUnregPushAppResult(int resCode, String uid, Context cx) {
        Logger2.info("PushMsgReceiver.onAppUnbindRes resCode=" + resCode + ",uid:"+uid);
    }

    @Override
    public void onPayloadReceived(long lPushID, long uid, byte[] pData, Context cx) {
        Logger2.info("PushServiceReceiver.onPushMessageReceived");
        JSONObject jPayload = null;
        try {
            // The bytes are decoded with the platform default charset; invalid JSON or a missing
            // pushType, notifySeq or srcGroupID throws JSONException, which is caught and only
            // printed, so no notification appears.
            jPayload = new JSONObject(new String(pData));
            int pushType = jPayload.getInt("pushType");
            long seqId = jPayload.getLong("notifySeq");
            int srcId = jPayload.getInt("srcGroupID");

            Logger2.info("PushMsgReceiver.onPushMessageReceived pushType=" + pushType+", seqId="+ seqId +", srcId="+ srcId);
            boolean isOn = YYConferenceApplication.isNewMessageOn();
            Logger2.info("PushServiceReceiver,new msg reminder function is on :", isOn);
            if(isOn)
                showNotification(YYConferenceApplication.context(), pushType, seqId, srcId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenReceived(byte[] pToken, Context cx) {
        Logger2.info("PushMsgReceiver.onTokenReceived token=" + new String(pToken));
    }

    @Override
    public void onAuthenticationResult(int resCode, Context cx) {
        Logger2.info("PushServiceReceiver.onAppAuthenticationRes");
    }

    private void showNotification(Context context, int pushType, long seqId, int srcId){
        Context cx = context.getApplicationContext();
        // Looked up once and cached on this receiver instance.
        if(notificationManager == null)
            notificationManager = (NotificationManager) cx.getSystemService(Context.NOTIFICATION_SERVICE);

        int count = 0;
        Intent it = new Intent(Intent.ACTION_MAIN);
        it.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        it.addCategory(Intent.CATEGORY_LAUNCHER);

        // The time-based request code usually differs per call, so each post gets its own
        // PendingIntent.
        pendingIntent = PendingIntent.getActivity(cx, (int) System.currentTimeMillis(), it, PendingIntent.FLAG_UPDATE_CURRENT);
        // The counter is read and written back incremented before the foreground check, so it
        // grows even when posting is skipped; a stored 2 becomes 3 and the text shows 3.
        count = YYConferenceApplication.get("new_msg", 0);
        Logger2.debug("PushMsgReceiver un read msg count :"  + count);
        YYConferenceApplication.set("new_msg", ++count);
        notification = new NotificationCompat.Builder(cx)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("有" + count + "条新消息")
                .setContentTitle(YYConferenceApplication.context().getString(R.string.app_name))
                .setContentText("有" + count + "条新消息").setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("有" + count + "条新消息")).build();

        String componentClassName = "com.yy.yyconference.activity.DrawerMainActivity";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 1000 tasks, most recent first; the loop keeps the first whose base activity
        // belongs to this package.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1000);
        ActivityManager.RunningTaskInfo taskInfo = null;
        for (Iterator<ActivityManager.RunningTaskInfo> iterator = runningTaskInfos.iterator(); iterator.hasNext(); ) {
            taskInfo = iterator.next();
            if (taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
                break;
            } else {
                // Clearing here leaves taskInfo null after the loop when no task of this package
                // exists; otherwise the last non-matching task would remain.
                taskInfo = null;
            }
        }
        // Suppresses only when that task's base (root) activity is DrawerMainActivity. Any other root,
        // or no task, posts the notification.
        if (taskInfo != null && taskInfo.baseActivity.compareTo(new ComponentName(context, componentClassName)) == 0) {
            Logger2.debug("PushMsgReceiver,current app is running now, login status: ", YYConferenceApplication.get("login", false));
        } else {
            Logger2.debug("PushMsgReceiver, new message come in ，seqId："+seqId+", count:"+count +",notify id :52000000");
            // Uses the same fixed id as BackgroudMsgReceiver, so this post replaces whichever
            // notification was shown last.
            notificationManager.notify(52000000, notification);
        }
    }
}
