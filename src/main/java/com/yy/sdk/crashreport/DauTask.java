/*
 * Sends one DAU report and reposts itself on the shared handler, repeating every 15 minutes until
 * stopDauLoop removes it.
 */
package com.yy.sdk.crashreport;

final class DauTask implements Runnable {
    @Override
    public void run() {
        CrashUploader.reportDau();

        // repeat every 15 minutes
        CrashUploader.handler.postDelayed(this, CrashUploader.DAU_INTERVAL_MS);
    }
};
