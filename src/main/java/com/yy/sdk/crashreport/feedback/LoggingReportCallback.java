/*
 * Upload result handler for plain feedback: it keeps the FeedbackInfo it was created with and,
 * whatever the outcome, writes one info log line with the feedback id, success or failure, HTTP
 * status and returned text.
 */
package com.yy.sdk.crashreport.feedback;

import android.util.Log;

import com.yy.sdk.crashreport.CrashUploader;

final class LoggingReportCallback implements CrashUploader.ReportCallback {

    final FeedbackInfo info;

    LoggingReportCallback(FeedbackInfo info) {
        this.info = info;
    }

    @Override
    public void onResult(String crashId, boolean success, int http_result, String ret) {
        // Logs info.id rather than the crashId argument.
        Log.i("FeedbackReport", String.format("feedback[id = %s] report %s [status code = %s, ret = %s]",
                info.id, success ? "success" : "failed", http_result, ret));
    }
}
