/*
 * Sends crash, ANR, feedback and periodic DAU reports to fixed endpoints over HTTP by handing each
 * request to a ReportUploadTask on a single-thread executor, so callers never wait for the
 * network. Form-only posts built by postForm go to callbackExecutor. Reports with attached files
 * are first zipped into the report directory and then go to uploadExecutor, so the two kinds queue
 * independently. init must run before anything else, because it creates both executors and the
 * "REUP" handler thread. On that thread DauTask repeats itself, and StopDauTask ends the loop
 * through the dauScheduled flag.
 */
package com.yy.sdk.crashreport;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.yy.sdk.crashreport.anr.ANRInfo;
import com.yy.sdk.crashreport.feedback.FeedbackInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CrashUploader {
    private final static String TAG = "CrashUploader";

    private static final String CRASH_REPORT_URL = "https://crash-reporting.example/crash/reporting";
    private static final String ANR_REPORT_URL = "https://crash-reporting.example/anr/reporting";
    private static final String FEEDBACK_REPORT_URL = "https://crash-reporting.example/feedback/reporting";
    private static final String DAU_REPORT_URL = "https://crash-reporting.example/dau/reporting";
    /**
     * 15 minutes, the period at which DauTask repeats.
     */
    static final long DAU_INTERVAL_MS = 15 * 60 * 1000;
    /**
     * Grace delay before the DAU loop stops once the UI is hidden.
     */
    private static final long STOP_DELAY_MS = 30 * 1000;

    /**
     * Both executors stay null until init, and the null check on uploadExecutor is what turns a
     * second init call into a no-op.
     */
    private static Executor uploadExecutor = null;
    private static Executor callbackExecutor = null;

    /**
     * True while a DauTask is posted or pending on handler; it keeps startDauLoop from posting a
     * second copy, which would double the report rate.
     */
    private static volatile boolean dauScheduled;
    /**
     * Single shared instances, so handler.removeCallbacks can find and cancel every posted copy of
     * each task by identity.
     */
    private static Runnable dauTask = new DauTask();
    private static Runnable stopTask = new StopDauTask();

    /**
     * Looper of the REUP thread; DauTask and StopDauTask both run here, so a stop and a DAU run
     * never overlap.
     */
    static Handler handler;

    public static void init(Context context){
        if (uploadExecutor == null){
            uploadExecutor = Executors.newSingleThreadExecutor();
            callbackExecutor = Executors.newSingleThreadExecutor();
            dauScheduled = false;

            // With any other Context, or below API 14, neither listener is registered, so
            // lifecycle and trim-memory hooks never start or stop the loop.
            if (context instanceof Application && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                registerCallbacks((Application)context);
            }

            HandlerThread thread = new HandlerThread("REUP");
            thread.start();
            handler = new Handler(thread.getLooper());

            // The first DauTask runs as soon as the REUP looper picks it up, then every
            // DAU_INTERVAL_MS.
            startDauLoop();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void registerCallbacks(Application context) {
        context.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        context.registerComponentCallbacks(new TrimMemoryListener());
    }

    private static void cancelStopTask() {
        handler.removeCallbacks(stopTask);
    }

    /**
     * Posting again while a stop is pending queues another copy, but cancelStopTask removes all of
     * them.
     */
    static void scheduleStopTask() {
        handler.postDelayed(stopTask, STOP_DELAY_MS);
    }

    /**
     * Removes any pending DauTask and clears the flag so a later startDauLoop posts a fresh one; a
     * report already queued on callbackExecutor still goes out.
     */
    static void stopDauLoop() {
        handler.removeCallbacks(dauTask);
        dauScheduled = false;
    }

    /**
     * Example: the UI is hidden at t=0, which schedules the stop for t=30s; if this runs at t=20s
     * it removes that stop and, the loop still being scheduled, posts nothing new.
     */
    static void startDauLoop() {
        cancelStopTask();
        if (!dauScheduled) {
            dauScheduled = true;
            handler.post(dauTask);
        }
    }

    /**
     * Returns true once the request is queued, not when the server answers; DauResultLogger only
     * logs the outcome.
     */
    public static boolean reportDau() {
        return postForm(CrashUtils.getDauData(), null,
                DAU_REPORT_URL, new DauResultLogger());
    }

    // callback will running in a worker thread
    public static interface ReportCallback {
        /**
         * ReportUploadTask produces only CODE_EXCEPTION from these; otherwise code is the HTTP
         * status.
         */
        int CODE_FAILED = -1;
        int CODE_TIMEOUT = -2;
        int CODE_EXCEPTION = -3;
        void onResult(String url, boolean isFinished, int code, String ret);
    }

    /**
     * reportCrashTo and reportAnr post the data string as a plain form on callbackExecutor, while
     * reportCrash, reportAnrTo and reportFeedback zip the info's files and upload them on
     * uploadExecutor.
     */
    public static boolean reportCrashTo(CrashInfo info, String srcInfo, ReportCallback callback) {
        return reportInfoTo(info, srcInfo, CRASH_REPORT_URL, callback);
    }

    public static boolean reportAnr(ANRInfo info, ReportCallback callback) {
        return reportInfoTo(info, null, ANR_REPORT_URL, callback);
    }

    public static boolean reportCrash(CrashInfo info, ReportCallback callback) {
        return reportInfoWithFiles(info, CRASH_REPORT_URL, callback);
    }

    public static boolean reportAnrTo(ANRInfo info, ReportCallback callback) {
        return reportInfoWithFiles(info, ANR_REPORT_URL, callback);
    }

    public static boolean reportFeedback(FeedbackInfo info, ReportCallback callback) {
        return reportInfoWithFiles(info, FEEDBACK_REPORT_URL, callback);
    }

    private static boolean reportInfoTo(ReportInfo info, String srcInfo, String url, ReportCallback callback) {
        return postForm(info.data, srcInfo, url, callback);
    }

    /**
     * A null or empty srcInfo simply leaves out the errorInfo field.
     */
    private static boolean postForm(String reportInfo, String srcInfo, String url, ReportCallback callback) {
        Map<String, String> formData = new HashMap<>();
        formData.put("appId", CrashUtils.getAppId());
        formData.put("sign", "");
        formData.put("data", reportInfo);
        if (srcInfo != null && !srcInfo.isEmpty()) {
            formData.put("errorInfo", srcInfo);
        }

        return enqueueUpload(callbackExecutor, url, formData, null, callback);
    }

    /**
     * Returns false if building the zip throws anything, and then nothing is queued; true means
     * only that the upload task was queued.
     */
    private static boolean reportInfoWithFiles(ReportInfo info, String url, ReportCallback callback){
        boolean doReport = false;
        try
        {
            Map<String, String> formData = new HashMap<String, String>();
            formData.put("appId", CrashUtils.getAppId());
            formData.put("sign", "");
            formData.put("data", info.data);

            List<String> files = new ArrayList<String>();
            // Null and empty paths are dropped before new File(); a null files list throws inside
            // the try and makes the method return false.
            for (String file : info.files){
                if (file != null && file.length() > 0){
                    files.add(file);
                }
            }

            // The archive is named after the report id, so uploading the same report again
            // truncates and rewrites the same zip.
            String zipFile = CrashUtils.getReportDir() + File.separator + info.id + ".zip";
            //打包成一个包传送
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
            for (String path : files)
            {
                File file;
                FileInputStream is;
                // A file that cannot be opened, such as a missing log, is logged and skipped, so
                // the archive holds whatever was readable.
                try {
                    file = new File(path);
                    is = new FileInputStream(file);
                } catch (Exception e) {
                    Log.e("CrashUploader", CrashUtils.getStackTrace(e));
                    continue;
                }

                // Entries use only the base name, and ZipOutputStream rejects a second entry with
                // the same name by throwing, which aborts the whole report.
                zos.putNextEntry(new ZipEntry(file.getName()));

                // Copies in 10240-byte chunks: a 25000-byte file takes reads of 10240, 10240 and
                // 4520 bytes before read returns -1.
                byte[] buffer = new byte[10240];
                int length;
                while((length = is.read(buffer))!=-1){
                    zos.write(buffer,0,length);
                }

                is.close();
                zos.closeEntry();
            }
            // The archive must be finished and closed before queueing, because ReportUploadTask
            // reads it from disk on another thread.
            zos.finish();
            zos.close();

            doReport = enqueueUpload(uploadExecutor,
                    url, formData, zipFile, callback);
        } catch (Exception e) {
            Log.e(TAG, String.format("upload report error: %s", CrashUtils.getStackTrace(e)));
        }

        return doReport;
    }

    /**
     * Queues nothing and returns false for a null or empty url; otherwise the task runs later on
     * the given executor, and the callback carries the result.
     */
    public static boolean enqueueUpload(Executor executor, String url,
                                        Map<String, String> params, String filePath, ReportCallback callback){
        boolean doReport = false;
        if (url != null && !url.isEmpty()){
            executor.execute(new ReportUploadTask(params, filePath, url, callback));
            doReport = true;
        }
        return doReport;
    }
}
