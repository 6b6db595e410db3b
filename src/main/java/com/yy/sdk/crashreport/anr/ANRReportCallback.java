/*
 * Callback for the form-only ANR report: it logs the result, then restarts ANR polling.
 */
package com.yy.sdk.crashreport.anr;

import android.util.Log;

import com.yy.sdk.crashreport.CrashUploader;

class ANRReportCallback implements CrashUploader.ReportCallback {
    final ANRReporter reporter;
    final ANRInfo info;

    ANRReportCallback(ANRReporter reporter, ANRInfo info) {
        this.reporter = reporter;
        this.info = info;
    }

    @Override
    public void onResult(String url, boolean isFinished, int code, String ret) {
        Log.i("ANRReport", String.format("anr report[id = %s] report %s [status code = %s, ret = %s]", info.id,
                isFinished ? "success" : "failed", code, ret));

        // Polling stopped when this ANR was found, and checkNow resumes it on this worker thread.
        // isFinished is true even after an exception, so the code must confirm a logged "success".
        reporter.detector.checkNow();
    }
}
