/*
 * Process-wide singleton that runs three HttpServiceImpl instances, for downloads, scheduled
 * requests and uploads, on the LooperService worker thread. Every object that reaches onMessage is
 * handed to all three services in turn, and each service is built with its own request class and
 * cancel class. The services are created on the shared looper in onStart and stopped in onStop.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.util.Log;

import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.FileUtils;

public class YyHttpService extends LooperService {
    private static final String TAG = "YyHttpService";
    private static final YyHttpService INSTANCE = new YyHttpService();
    private HttpServiceImpl downloadService = null;
    private HttpServiceImpl scheduleService = null;
    private HttpServiceImpl uploadService = null;

    public static YyHttpService getInstance() {
        // start does nothing once the service is started, and it restarts an instance that has
        // been stopped.
        INSTANCE.start();
        return INSTANCE;
    }

    public boolean isPending(String url) {
        try {
            // Checks only the download and upload services, so a scheduled request is never
            // reported as pending. Any exception from either check returns false.
            return downloadService.isRunning(url) || uploadService.isRunning(url);
        } catch (Exception e) {
            //Nothing to do
        }
        return false;
    }
    public static void deleteTempFile(String file) {
        // Ignores names that CollectionUtils reports as empty; otherwise it deletes the .tmp
        // sibling, so a.apk removes a.apk.tmp.
        if (!CollectionUtils.isEmpty((CharSequence) file)) {
            FileUtils.deleteFile(getTempPath(file));
        }
    }

    public static String getTempPath(String file) {
        return !CollectionUtils.isEmpty((CharSequence) file) ? file + ".tmp" : null;
    }

    @Override
    protected void onMessage(Object msg) {
        try {
            // An exception in one dispatch skips the later services for that message.
            downloadService.dispatchRequest(msg);
            scheduleService.dispatchRequest(msg);
            uploadService.dispatchRequest(msg);
        } catch (Exception e) {
            //Nothing to do
        }
    }

    @Override
    protected void onStart() {
        Log.v(TAG, "doStart");

        // Runs inside start after ensureHandler, so looper is already the worker thread's looper.
        downloadService = new HttpServiceImpl(looper, null, YyHttpRequestWrapper.DownloadRequest.class, YyHttpRequestWrapper.CancelByTagAndUrl.class);
        downloadService.onStart();

        scheduleService = new HttpServiceImpl(looper, null, YyHttpRequestWrapper.ScheduleRequest.class, YyHttpRequestWrapper.CancelByTag.class);
        scheduleService.onStart();

        uploadService = new HttpServiceImpl(looper, null, YyHttpRequestWrapper.UploadRequest.class, YyHttpRequestWrapper.CancelByUrl.class);
        uploadService.onStart();
    }

    @Override
    protected void onStop() {
        try {
            Log.v(TAG, "doStop");
            downloadService.onStop();
            scheduleService.onStop();
            uploadService.onStop();
        } catch (Exception e) {
            //Nothing to do
        }
    }
}
