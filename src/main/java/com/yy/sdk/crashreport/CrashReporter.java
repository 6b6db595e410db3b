package com.yy.sdk.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;

/**
 * Crash reporter entry: init installs the handler for uncaught Java exceptions, which tells the
 * listener and keeps the recent log lines that go with a report.
 */
public class CrashReporter {

    public interface CrashListener {
        void onCrash(boolean isJava, String msg);
    }

    private static final String TAG = "CrashReporter";
    private static final int MAX_LOG_LINES = 200;

    private static final LinkedList<String> recentLogs = new LinkedList<String>();
    private static CrashListener listener = null;
    private static String appVersion = null;
    private static String appId = null;
    private static String market = null;
    private static boolean initialized = false;

    public static synchronized void init(Context context, String id, String marketName) {
        appId = id;
        market = marketName;
        if (initialized) {
            return;
        }
        initialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                logError("uncaught exception in " + t.getName() + ": " + sw);
                CrashListener l = listener;
                if (l != null) {
                    l.onCrash(true, sw.toString());
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    public static synchronized void setCrashCallback(CrashListener l) {
        listener = l;
    }

    public static void log(String msg) {
        add("I " + msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
        add("E " + msg);
    }

    private static synchronized void add(String line) {
        recentLogs.add(line);
        while (recentLogs.size() > MAX_LOG_LINES) {
            recentLogs.removeFirst();
        }
    }
}
