/*
 * Posts notifications whose tap is routed through HJRemoteService rather than straight to the
 * target. Each show method builds a target intent: none, an explicit component, a package's launch
 * intent, or a URL view. It puts that intent and the caller's extra intent into an intent for
 * HJRemoteService and wraps it with PendingIntent.getService. nextNotificationId supplies the
 * request code for all four methods and the notify id for three of them, so those notifications
 * stack; URL notifications use fixed id 5 with a time tag.
 */
package com.yy.pushsvc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceNotificationSender {

    /**
     * Notify id used only by showUrlNotification.
     */
    private static final int notificationId = 5;
    /**
     * Per-instance counter starting at 1; each show call advances it by one. A new instance starts
     * again at 1, reusing ids that may still be on screen.
     */
    private int nextNotificationId = 1;

    private Context context = null;

    public ServiceNotificationSender(Context context) {
        this.context = context;
    }

    /**
     * Opens an HTTP connection and decodes the response into a Bitmap. An IOException gives null,
     * and decodeStream itself yields null for data that is not an image.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL httpUrl = new URL(url);// 构建图片的URL对象
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();// 开启URL连接
            conn.setDoInput(true);// 该连接是可以输入内容的
            conn.connect();// 建立连接
            InputStream is = conn.getInputStream();// 通过输入流获取下载的图片
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * path is a local file path; a missing or unreadable file gives null.
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            // A null path throws NullPointerException from new File, which the catch turns into
            // null.
            if(file.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    public void showNotification(String ticker, String title, String content, Intent intent) {
        PushLog.inst().log(ELogLevel.INFO, "PushNotificationSender.sendNotificationOnly");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Explicit intent for HJRemoteService; a tap starts that service with the two extras set
        // below.
        Intent intentRemoteSvc = new Intent(context, HJRemoteService.class);
        // The cast selects putExtra(String, Parcelable); a bare null would match several overloads
        // and not compile.
        intentRemoteSvc.putExtra("PushNotificationRealIntent", (Parcelable)null);
        // The caller's intent is stored as given under this key.
        intentRemoteSvc.putExtra("PushNotificationEArgxtraIntent", intent);
        // The notification id is used as the request code, so each notification gets its own
        // PendingIntent and older, still visible notifications keep their extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, nextNotificationId, intentRemoteSvc, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .getNotification();
        // setAutoCancel already set this flag; the OR keeps any other flags.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        // Assigned rather than OR-ed, so only the default sound is applied.
        n.defaults = Notification.DEFAULT_SOUND;

        // The notify id and the request code both equal the current counter (1 on the first call),
        // so each call posts a new notification instead of replacing one.
        nm.notify(nextNotificationId, n);

        // Advanced only after notify, so this call's id and request code stay equal.
        nextNotificationId++;
    }

    /**
     * 展示通知
     * @param ticker
     * @param title
     * @param content
     * @param packageName
     * @param className
     */
    public void showComponentNotification(String ticker, String title, String content, String packageName, String className, byte[] payload, Intent intent) {

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent realIntent = new Intent();
        // Explicit component built from packageName and className as passed.
        realIntent.setComponent(new ComponentName(packageName, className));
        // Payload bytes are attached only when present; a null payload leaves the extra unset.
        if (payload != null){
            realIntent.putExtra("NotificationPayload", payload);
        }
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
        // as a service.
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent intentRemoteSvc = new Intent(context, HJRemoteService.class);
        intentRemoteSvc.putExtra("PushNotificationRealIntent", realIntent);
        intentRemoteSvc.putExtra("PushNotificationEArgxtraIntent", intent);
        PendingIntent pendingIntent = PendingIntent.getService(context, nextNotificationId, intentRemoteSvc, PendingIntent.FLAG_UPDATE_CURRENT);
        // This builder has no setAutoCancel, so the FLAG_AUTO_CANCEL line below is what makes a
        // tap dismiss the notification.
        Notification n = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .getNotification();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.defaults = Notification.DEFAULT_SOUND;
        nm.notify(nextNotificationId, n);

        nextNotificationId++;
    }


    public void showPackageNotification(String ticker, String title, String content, String packageName, byte[] payload, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage returns null for a package with no launcher entry; then no
        // real intent is passed along.
        Intent realIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (realIntent != null) {
            if (payload != null){
                realIntent.putExtra("NotificationPayload", payload);
            }
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Intent intentRemoteSvc = new Intent(context, HJRemoteService.class);
        // realIntent may be null here; the extra then holds null, as in showNotification.
        intentRemoteSvc.putExtra("PushNotificationRealIntent", realIntent);
        intentRemoteSvc.putExtra("PushNotificationEArgxtraIntent", intent);
        PendingIntent pendingIntent = PendingIntent.getService(context, nextNotificationId, intentRemoteSvc, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .getNotification();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.defaults = Notification.DEFAULT_SOUND;
        nm.notify(nextNotificationId, n);

        nextNotificationId++;
    }

    /**
     * 展示通知
     */
    public void showUrlNotification(String url, String ticker, String title, String content, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content);

        Intent realIntent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not validate the string; the URL is stored as given.
        Uri uri = Uri.parse(url);
        realIntent.setData(uri);
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent intentRemoteSvc = new Intent(context, HJRemoteService.class);
        intentRemoteSvc.putExtra("PushNotificationRealIntent", realIntent);
        intentRemoteSvc.putExtra("PushNotificationEArgxtraIntent", intent);
        // Each call uses its own request code, so FLAG_CANCEL_CURRENT leaves the PendingIntents
        // of older notifications working.
        PendingIntent pendingIntent = PendingIntent.getService(context, nextNotificationId++, intentRemoteSvc, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        // The key is the tag and id together. The time tag keeps URL notifications apart from each
        // other. The counter-based notifications have no tag, so even when the counter reaches 5
        // they do not replace one of these.
        mNotificationManager.notify(String.valueOf(System.currentTimeMillis()), notificationId, builder.build());
    }
}
