/*
 * Uploads screenshots and downloads media on a single background thread, and builds local paths
 * for downloads under the root directory. upload queues a multipart form post carrying the app
 * key, account, uid, a Base64 image token and the file. It then returns the expected download URL
 * at once, without waiting. download queues a fetch that is skipped when a screenshot already
 * exists locally as a decodable image. Both methods share one single-thread executor, so queued
 * tasks run one at a time in the order they were submitted.
 */
package com.im.http;

import android.graphics.BitmapFactory;

import com.im.base.IMModuleInitData;
import com.im.login.LoginData;
import com.dalremex.util.Base64;
import com.dalremex.util.FileUtil;
import com.dalremex.log.ImLogger;

import java.io.File;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.impl.client.DefaultHttpClient;

public class HttpMgr {

    private static final String TAG = "HttpMgr";
    private static HttpMgr mInstance = null;

    private HttpMgr() {

    }

    public static HttpMgr instance() {
        if (mInstance == null) {
            mInstance = new HttpMgr();
        }
        return mInstance;
    }

    private ExecutorService mThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Each call returns a new client; no client is kept here.
     */
    public DefaultHttpClient getNewHttpClient() {
        DefaultHttpClient ret = new DefaultHttpClient();
        return ret;
    }

    public String upload(final String path, final UploadImCommon.MediaType type, final long msgId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = UploadImCommon.getUploadUrl(path, type, true);
                ImLogger.info(TAG, "upload url = %s", url);
                // If the file is missing the task only logs, and no form is built or submitted.
                if(FileUtil.exists(path)) {
                    final HttpMultipartEntity entity = new HttpMultipartEntity(Charset.forName("UTF-8"));
                    entity.addStringPart("appkey", String.valueOf(IMModuleInitData.getInstance().getAppKey()));
                    entity.addStringPart("account", LoginData.instance().getUserName());
                    entity.addStringPart("uid", String.valueOf(LoginData.instance().getUserID()));
                    String tokenString = LoginData.instance().getImgToken();
                    // Without an image token the task returns before any request is sent.
                    if (tokenString == null) {
                        ImLogger.e(TAG, "HttpMgr.uploadScreenshot getImgToken==null");
                        return;
                    }
                    ImLogger.info(TAG, "imgtoken len:%d", tokenString.length());
                    // ISO-8859-1 maps each char from 0 to 255 to a single byte, so those chars
                    // reach Base64 byte for byte. Chars above 255 become replacement bytes.
                    byte[] bytes = tokenString.getBytes(Charset.forName("ISO-8859-1"));
                    String base64token = Base64.encodeToString(bytes);
                    ImLogger.info(TAG, "base64token len:%d,btokenlen:%d", base64token.length(), bytes.length);
                    entity.addStringPart("token", base64token);
                    entity.addFileParts("screenshot", path);
                    // The form is posted to the URL computed at the start of the task, and msgId
                    // travels with the entity.
                    new IMHttpTaskSubmitForm(entity, msgId).doSubmit(url);
                } else {
                    ImLogger.info(TAG, "Error!File not exsist!");
                }
            }
        });
        // This value is computed on the caller's thread before the queued task runs, so it is
        // returned even if the upload later fails or is skipped. It always uses SCREEN_SHOT and 0,
        // whatever type was passed in.
        return UploadImCommon.getDownloadUrl(path, UploadImCommon.MediaType.SCREEN_SHOT, 0, false);
    }

    public void download(final String url, final UploadImCommon.MediaType type) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Types other than SCREEN_SHOT are always fetched. A screenshot is fetched only if
                // its local path does not already decode as an image.
                if(isNeedDownload(url, type)) {
                    IMHttpTaskDownload task = new IMHttpTaskDownload();
                    task.setFilePathString(getLocalPath(url, type));
                    task.doDownload(url);
                }
            }
        });
    }

    private String getFileName(String tpath){
        // Keeps the text after the last separator, so a/b/c.png gives c.png when '/' is the
        // separator. With no separator, lastIndexOf returns -1 and the whole string is kept. Null
        // stays null.
        return tpath != null ? tpath.substring(tpath.lastIndexOf(File.separator) + 1) : null;
    }

    private String getImagePathFromUrl(String actUrl) {
        return FileUtil.rootDir() + IMSdkConfig.imageFileDir() + getFileName(actUrl);
    }

    public String getVoicePathFromUrl(String actUrl) {
        return FileUtil.rootDir() + IMSdkConfig.voiceFileDir() + getFileName(actUrl);
    }

    final String getLocalPath(String url, UploadImCommon.MediaType type) {
        String path = null;
        // Only SCREEN_SHOT and AUDIO have local paths. Any other type gives null, which download
        // then passes to setFilePathString.
        switch (type) {
            case SCREEN_SHOT: {
                path = getImagePathFromUrl(url);
            }
            break;
            case AUDIO: {
                path = getVoicePathFromUrl(url);
            }
            break;
            default:
                break;
        }
        return path;
    }

    final boolean isNeedDownload(String url, UploadImCommon.MediaType type) {
        return (type != UploadImCommon.MediaType.SCREEN_SHOT || !isImage(getLocalPath(url, type)));
    }

    public static boolean isImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the image dimensions without allocating pixels. A missing or
        // undecodable file leaves the width and height non-positive, so the check returns false.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outHeight > 0 && options.outWidth > 0;
    }
}
