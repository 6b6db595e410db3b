/*
 * Downloads a file from the url passed in the start intent, shows its progress in a custom
 * notification and opens the package installer on the result. onStartCommand builds the
 * notification, creates UpdateHandler on the current looper and starts an async HTTP request whose
 * response handler receives this service, the allowed MIME type and the md5. UpdateHandler acts on
 * message codes: 3 redraws the notification from the shared downloadProgress field, 2 cancels it,
 * installs the received file and stops the service, 4 shows an error toast, cancels and stops, and
 * 0 only shows a toast. computeMd5 hashes a file into a 32-digit hex string.
 */
package com.yy.yyconference.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Downloads the update APK, shows the progress in a notification and starts its installation.
 */
public class UpdateService extends Service {

    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Notification notification;
    private File downFile = null;
    private boolean buttonDown = false;
    UpdateHandler handler;
    /**
     * Read as a percentage from 0 to 100 by the what 3 branch, and reset to 0 after a successful
     * download.
     */
    long downloadProgress = 0;
    /**
     * The same id is used by every notify and cancel call, so progress updates replace one
     * notification and cancel removes that one.
     */
    private int NOTIFICATION_ID = 1234;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no url to fetch, so the method logs and returns before any
        // notification field is set.
        if (intent == null) {
            Logger2.e("intent == null");
            return super.onStartCommand(intent, flags, startId);
        }
        String url = intent.getStringExtra("url");
        String md5 = intent.getStringExtra("md5");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = getString(R.string.app_name) + "更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_download);
        notification.contentView = remoteViews;
        notificationManager.notify(NOTIFICATION_ID, notification);
        // onStartCommand runs on the main thread, so this handler and the RemoteViews and toast
        // work it does run there.
        handler = new UpdateHandler(Looper.myLooper(), UpdateService.this);
        // Shows 0% at once; the what 3 branch ignores obj and reads downloadProgress, which is
        // still 0 here.
        Message msg = handler.obtainMessage(3, 0);
        handler.sendMessage(msg);
        startDownload(url, md5);
        return super.onStartCommand(intent, flags, startId);
    }

    class UpdateHandler extends Handler {
        private Context context;

        public UpdateHandler(Looper loop, Context context) {
            super(loop);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        // obj must be non-null, since toString is called on it.
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        downloadProgress = 0;
                        notificationManager.cancel(NOTIFICATION_ID);
                        // obj must be the downloaded File; the notification is cancelled before
                        // the installer opens.
                        installApk((File) msg.obj, context);
                        Logger2.b("Download success.!!");
                        stopSelf();
                        break;
                    case 3:
                        remoteViews.setTextViewText(R.id.tvProcess, "已下载" + downloadProgress + "%");
                        // The bar's maximum is 100, so downloadProgress 42 shows the text "已下载42%"
                        // and fills the bar to 42 of 100.
                        remoteViews.setProgressBar(R.id.pbDownload, 100, ((int) downloadProgress), false);
                        notification.contentView = remoteViews;
                        notificationManager.notify(NOTIFICATION_ID, notification);
                        break;
                    case 4:
                        // obj must be a String holding the message to show.
                        YYConferenceApplication.showToast((String) msg.obj);
                        notificationManager.cancel(NOTIFICATION_ID);
                        stopSelf();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 使用异步http工具，来处理文件下载与进度显示
     */
    private void startDownload(String url, String md5) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        String[] allowedTypes = new String[]{"application/vnd.android.package-archive"};
        client.get(url, new DownloadResponseHandler(UpdateService.this, allowedTypes, md5));
    }

    /**
     * 安装APK
     */
    private void installApk(File file, Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed to start an activity from a service context, and the read grant lets
        // the installer open the content uri.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setAction(Intent.ACTION_VIEW);
        // The APK lies in this app's private files, so the installer reads it through the
        // manifest's FileProvider.
        i.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    //计算文件的MD5值
    public static String computeMd5(File file) {
        // A missing path or a directory gives null.
        if (file.isFile()) {
            MessageDigest digest = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                // Reads in 1024-byte chunks and hashes only the len bytes actually read.
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Signum 1 keeps the value positive, and %032x pads with leading zeros, so a digest
            // starting with byte 0x0a still gives a 32-digit string beginning "0a".
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return String.format("%032x", bigInt);
        }
        return null;
    }
}
