/*
 * Callback for DAU reports that logs the finished flag and status code and discards the response
 * body.
 */
package com.yy.sdk.crashreport;

import android.util.Log;

final class DauResultLogger implements CrashUploader.ReportCallback {
    @Override
    public void onResult(String url, boolean isFinished, int code, String ret) {
        Log.d("CrashReport", "dau, success: " + isFinished + ", code: " + code);
    }
}
