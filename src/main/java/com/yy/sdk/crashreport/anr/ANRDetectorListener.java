/*
 * Forwards an ANR found by ANRDetector to ANRReporter.onAnrDetected, on the thread that ran the
 * check.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;

class ANRDetectorListener implements ANRDetector.ANRListener {
    final ANRReporter reporter;

    ANRDetectorListener(ANRReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onProcessError(ActivityManager.ProcessErrorStateInfo errorState) {
        reporter.onAnrDetected(errorState);
    }
}
