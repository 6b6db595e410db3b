/*
 * Callback for the ANR upload with attached files: it logs the outcome and removes the report from
 * the store once the server accepts it.
 */
package com.yy.sdk.crashreport.anr;

import android.util.Log;

import com.yy.sdk.crashreport.CrashUploader;

class ANRUploadCallback implements CrashUploader.ReportCallback {
    final ANRReporter reporter;
    final ANRInfo info;

    ANRUploadCallback(ANRReporter reporter, ANRInfo info) {
        this.reporter = reporter;
        this.info = info;
    }

    @Override
    public void onResult(String url, boolean isFinished, int code, String ret) {
        final String log = String.format("upload anr[id = %s] %s [status code = %s, ret = %s]", info.id,
                isFinished ? "success" : "failed", code, ret);
        Log.i("ANRReport", log);
        // Example: a 200 or 201 removes the report, while a 500 or CODE_EXCEPTION (-3) keeps it
        // for the next uploadAll.
        boolean r = isFinished && (code == 201 || code == 200);
        if (r) {
            reporter.store.remove(info);
        }
    }
}
