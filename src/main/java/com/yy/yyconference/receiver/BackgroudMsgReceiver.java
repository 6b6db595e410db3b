/*
 * Posts a new-message notification when a broadcast with the backgroudmsg action arrives and the
 * app's new-message setting is on. The count shown comes from the intent's "count" extra and
 * defaults to 1. Tapping the notification starts SplashActivity through a launcher-style intent.
 */
package com.yy.yyconference.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.SplashActivity;
import com.yy.yyconference.utils.Logger2;

public class BackgroudMsgReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager = null;
    private PendingIntent pendingIntent = null;
    private Notification notification = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("NotificatonDeleteReceiver, intent:"+intent);
        boolean isOn = YYConferenceApplication.isNewMessageOn();
        Logger2.info("new msg reminder function is on :", isOn);
        // All three conditions must hold; a null intent, any other action or the setting being off
        // posts nothing.
        if(isOn && intent != null && "com.yy.yyconference.backgroudmsg".equals(intent.getAction())) {
            Context cx = context.getApplicationContext();
            // Looked up once and cached on this receiver instance.
            if(notificationManager == null)
                notificationManager = (NotificationManager) cx.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent it = new Intent(Intent.ACTION_MAIN);
            it.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
            // ACTION_MAIN with CATEGORY_LAUNCHER mirrors the launcher's own intent, and NEW_TASK
            // is required because the start does not come from an activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            it.addCategory(Intent.CATEGORY_LAUNCHER);
            // The request code is the current time truncated to int, so successive posts usually
            // get distinct PendingIntents instead of updating one shared one.
            pendingIntent = PendingIntent.getActivity(cx, (int) System.currentTimeMillis(), it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            int count = intent.getIntExtra("count", 1);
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
            Logger2.debug("new message come in , count:"+count+",notify id :52000000");
            // Posting with a fixed id replaces any earlier notification with that id;
            // PushMsgReceiver uses the same id, so the two receivers share one slot.
            notificationManager.notify(52000000, notification);
        }

    }
}
