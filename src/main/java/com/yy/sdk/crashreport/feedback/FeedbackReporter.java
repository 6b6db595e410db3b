/*
 * Entry points for sending feedback: each builds a FeedbackInfo through the matching factory and
 * hands it to CrashUploader.reportFeedback with a result callback. Plain reports get a callback
 * that only logs; the screenshot and attachment variants get callbacks that also call
 * removeStaleFiles on the info after logging.
 */
package com.yy.sdk.crashreport.feedback;

import android.app.Activity;

import com.yy.sdk.crashreport.CrashUploader;

public class FeedbackReporter {
    private static final String TAG = "FeedbackReport";

    public static void report(String title) {
        FeedbackInfo feedback = FeedbackInfo.createInfo(title);
        CrashUploader.reportFeedback(feedback, new LoggingReportCallback(feedback));
    }

    public static void reportWithScreenshot(String title, Activity activity) {
        FeedbackInfo feedback = FeedbackInfo.createWithScreenshot(title, activity);
        CrashUploader.reportFeedback(feedback, new ReportCallbackWithCleanup(feedback));
    }

    public static void reportWithAttachments(String title, String... paths) {
        FeedbackInfo feedback = FeedbackInfo.createWithAttachments(title, paths);
        CrashUploader.reportFeedback(feedback, new ReportCallbackWithCleanupAlt(feedback));
    }
}
