/*
 * Gate for SDK log output; the flag is volatile, so a setEnabled call on one thread takes effect
 * for logging on others.
 */
package com.yy.hdreportsdk.inner.engine.util;

import android.util.Log;

/**
 * The stats SDK's own log, off unless enabled.
 */
public class ReportLog {
    private static final String TAG = "HdReportSDK";
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        ReportLog.enabled = enabled;
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }
}
