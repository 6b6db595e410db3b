/*
 * Upload result handler that logs the outcome with the feedback id, status code and returned text,
 * then calls removeStaleFiles on the same FeedbackInfo.
 */
package com.yy.sdk.crashreport.feedback;

import android.util.Log;

import com.yy.sdk.crashreport.CrashUploader;

final class ReportCallbackWithCleanup implements CrashUploader.ReportCallback {

    final FeedbackInfo info;

    ReportCallbackWithCleanup(FeedbackInfo info) {
        this.info = info;
    }

    @Override
    public void onResult(String crashId, boolean success, int http_result, String ret) {
        Log.i("FeedbackReport", String.format("feedback[id = %s] report %s [status code = %s, ret = %s]",
                info.id, success ? "success" : "failed", http_result, ret));
        // Runs on success and failure alike, since nothing checks the success flag before it.
        info.removeStaleFiles();
    }
}
