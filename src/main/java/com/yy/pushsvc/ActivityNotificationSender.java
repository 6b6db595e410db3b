/*
 * Posts status-bar notifications from the given Context in three forms: a local image as large
 * icon with an empty tap intent, a tap that opens a named activity, and a tap that views a URL.
 * Every notification uses id 5. The logo and component forms are posted without a tag, so each
 * replaces the last untagged one. URL notifications carry a time tag, so they stack.
 * downloadBitmap and loadBitmap turn a URL or a file path into a Bitmap and give null on failure.
 */
package com.yy.pushsvc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ActivityNotificationSender {

    /**
     * Notify id shared by all three show methods.
     */
    private static final int notificationId = 5;
    private Context context = null;

    public ActivityNotificationSender(Context context) {
        this.context = context;
    }

    /**
     * Opens an HTTP connection and decodes the response stream into a Bitmap. Any IOException
     * gives null, and BitmapFactory.decodeStream also gives null when the bytes are not an image.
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
     * Returns null when the file is absent or cannot be decoded. A null path makes new File throw
     * NullPointerException, which the catch also turns into null.
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    public void showLogoNotification(String ticker, String title, String content, String logoPath) {
        PushLog.inst().log(ELogLevel.INFO, "PushNotificationSender.sendNotificationOnly LogoPath=" + logoPath);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent realIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, realIntent, 0);
        // loadBitmap may return null, and that null is passed straight to setLargeIcon.
        Notification n = new Notification.Builder(context).setLargeIcon(loadBitmap(logoPath))
                .setSmallIcon(R.drawable.pushlogo2).setTicker(ticker).setContentTitle(title).setContentText(content)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentIntent(pendingIntent)
                .getNotification();
        // setAutoCancel already set this flag on the builder; the OR leaves any other flags as
        // they are.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        // Assigned, not OR-ed, so sound is the only default applied; vibration and lights are not
        // enabled.
        n.defaults = Notification.DEFAULT_SOUND;

        // Posting with no tag under id 5 replaces whatever this app last posted the same way,
        // including a component notification.
        nm.notify(notificationId, n);
    }

    public void showComponentNotification(String ticker, String title, String content, String packageName,
            String className) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent realIntent = new Intent();
        // Explicit component, so a tap starts exactly packageName/className as passed.
        realIntent.setComponent(new ComponentName(packageName, className));
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the same component and request
        // code 0 instead of making another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, realIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new Notification.Builder(context).setSmallIcon(R.drawable.pushlogo).setTicker(ticker)
                .setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).getNotification();
        // This builder never calls setAutoCancel, so this flag alone makes a tap dismiss the
        // notification.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.defaults = Notification.DEFAULT_SOUND;
        nm.notify(notificationId, n);
    }

    /**
     * 展示通知
     */
    public void showUrlNotification(String url, String ticker, String title, String content) {
        // The local variable shares the class name, so NotificationManager.notify below is a call
        // on this instance, not a static method.
        NotificationManager NotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true)
                .setSmallIcon(R.drawable.pushlogo).setTicker(ticker).setContentTitle(title).setContentText(content);

        Intent realIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        realIntent.setData(uri);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 and an equal
        // intent (that is, the same URL) before creating the new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, realIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        // The tag is the current time in milliseconds, so each call is a separate notification.
        // The exception is two calls in the same millisecond: both get tag "1000", for example,
        // and the second replaces the first.
        NotificationManager.notify(String.valueOf(System.currentTimeMillis()), notificationId, builder.build());
    }
}
