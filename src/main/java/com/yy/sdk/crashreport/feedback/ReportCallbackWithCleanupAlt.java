/*
 * Behaves like ReportCallbackWithCleanup: it logs the upload outcome for the held FeedbackInfo,
 * then calls its removeStaleFiles; FeedbackReporter uses this one for attachment reports.
 */
package com.yy.sdk.crashreport.feedback;

import android.util.Log;

import com.yy.sdk.crashreport.CrashUploader;

final class ReportCallbackWithCleanupAlt implements CrashUploader.ReportCallback {

    final FeedbackInfo info;

    ReportCallbackWithCleanupAlt(FeedbackInfo info) {
        this.info = info;
    }

    @Override
    public void onResult(String crashId, boolean success, int http_result, String ret) {
        Log.i("FeedbackReport", String.format("feedback[id = %s] report %s [status code = %s, ret = %s]",
                info.id, success ? "success" : "failed", http_result, ret));
        info.removeStaleFiles();
    }
}
