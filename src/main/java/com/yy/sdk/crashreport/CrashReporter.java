/*
 * Wires the crash SDK together and holds its shared static state: the store, the log path and the
 * listener. init fills CrashUtils, the uploader and a "CrashDB" ReportStore, installs
 * CrashHandler, and resends what earlier runs stored. When a thread dies, the handler logs the
 * crash, stores it, uploads it, waits, tells the listener and then passes the crash to the handler
 * that was installed before.
 */
package com.yy.sdk.crashreport;

import android.content.Context;
import android.util.Log;

import com.yy.sdk.crashreport.anr.ANRReporter;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Entry point of the crash SDK. init installs the uncaught-exception handler, sends the reports
 * left by earlier runs and starts ANR detection; log/logError write the app log that goes with
 * every report.
 */
public class CrashReporter {
    private static final String TAG = "CrashReport";
    /**
     * How long a crashing thread waits for its report to go out before the process is let die.
     */
    private static final long CRASH_UPLOAD_WAIT_MS = 5000;

    public interface CrashListener {
        /**
         * Called on the crashing thread once the report is stored and sent (or the wait ran out).
         */
        void onCrash(boolean isJava, String detail);
    }

    /**
     * Volatile, so a listener set on one thread is seen by the crashing thread.
     */
    private static volatile CrashListener crashListener;
    /**
     * Null until init. Once it is set it marks init as done, and CrashHandler relies on it.
     */
    private static ReportStore<CrashInfo> store;
    private static ANRReporter anrReporter;
    /**
     * Stays "" until init. write and CrashInfo.create treat "" as meaning no log file yet.
     */
    private static String logPath = "";

    public static synchronized void init(Context context, String appId, String market) {
        // Later calls return at once, so the handler is never wrapped around itself and stored
        // reports are not sent twice.
        if (store != null) {
            return;
        }
        CrashUtils.init(context, appId, market);
        // The log sits in the report directory, so ReportInfo.removeStaleFiles has to skip it by
        // comparing paths.
        logPath = CrashUtils.getReportDir() + "crashreport.log";
        CrashUploader.init(context);
        store = new ReportStore<CrashInfo>(context, "CrashDB");
        // The handler that was already installed is kept and called last, so the default crash
        // handling still runs.
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));

        // Reports from earlier runs are sent with no latch. Each one is deleted only when its
        // callback sees a finished 200 or 201.
        for (CrashInfo info : store.getAll()) {
            CrashUploader.reportCrash(info, new StoredReportCallback(info, null));
        }
        anrReporter = new ANRReporter(context);
        anrReporter.uploadAll();
    }

    public static void setAppVersion(String version) {
        CrashUtils.setAppVersion(version);
    }

    public static void setCrashCallback(CrashListener listener) {
        crashListener = listener;
    }

    /**
     * The app log attached to reports, or "" before init.
     */
    public static String getLogPath() {
        return logPath;
    }

    public static void log(String msg) {
        write("I", msg);
    }

    public static void logError(String msg) {
        write("E", msg);
    }

    /**
     * Synchronized, so lines from different threads don't mix in the shared file. Each call opens
     * the file in append mode and closes it again, so no handle stays open when the process dies.
     */
    private static synchronized void write(String level, String msg) {
        // Before init every message goes to logcat at info level, even a logError.
        if (logPath.length() == 0) {
            Log.i(TAG, msg);
            return;
        }
        try {
            FileWriter out = new FileWriter(new File(logPath), true);
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + level + " " + msg + "\n");
            out.close();
        } catch (Exception e) {
            Log.e(TAG, "write log failed: " + e);
        }
    }

    /**
     * Removes an uploaded report from the store; counts the result down for a waiting crash.
     */
    static final class StoredReportCallback implements CrashUploader.ReportCallback {
        final CrashInfo info;
        final CountDownLatch done;

        StoredReportCallback(CrashInfo info, CountDownLatch done) {
            this.info = info;
            this.done = done;
        }

        @Override
        public void onResult(String url, boolean isFinished, int code, String ret) {
            Log.i(TAG, String.format("upload crash[id = %s] [status code = %s, ret = %s]", info.id, code, ret));
            // Any other result, such as an unfinished upload or another code, leaves the report
            // stored, so the next init tries again.
            if (isFinished && (code == 200 || code == 201)) {
                store.remove(info);
            }
            // done is null for the resends from init; only a crashing thread waits.
            if (done != null) {
                done.countDown();
            }
        }
    }

    /**
     * Runs on the dying thread, so all of its work, including the wait, happens before the process
     * can end.
     */
    static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The trace is built once and reused for the log line, the first upload and the
            // listener.
            String detail = CrashUtils.getStackTrace(ex);
            logError("crash in thread " + thread.getName() + ": " + detail);
            CrashInfo info = CrashInfo.create(ex);
            // Stored before any upload, so if the process dies while sending, the next init finds
            // the report and sends it again.
            store.add(info);

            // like an ANR: the form report with the stack trace first, then the zipped files
            CrashUploader.reportCrashTo(info, detail, null);
            CountDownLatch done = new CountDownLatch(1);
            // The thread waits only when reportCrash returns true; otherwise it goes straight on
            // to the listener.
            if (CrashUploader.reportCrash(info, new StoredReportCallback(info, done))) {
                try {
                    done.await(CRASH_UPLOAD_WAIT_MS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Log.w(TAG, "crash upload wait interrupted");
                }
            }

            // Read once into a local, so a concurrent setCrashCallback(null) can't clear it
            // between the check and the call.
            CrashListener listener = crashListener;
            if (listener != null) {
                listener.onCrash(true, detail);
            }
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }
    }
}
