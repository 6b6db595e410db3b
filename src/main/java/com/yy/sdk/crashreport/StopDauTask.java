/*
 * Posted with a delay by scheduleStopTask; when it runs it ends the DAU loop.
 */
package com.yy.sdk.crashreport;

final class StopDauTask implements Runnable {
    @Override
    public void run() {
        CrashUploader.stopDauLoop();
    }
};
