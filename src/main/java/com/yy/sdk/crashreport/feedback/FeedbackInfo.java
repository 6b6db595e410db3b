/*
 * Builds feedback reports on top of the crash-report ReportInfo type. Each factory starts from
 * buildInfo, which also creates the report data tagged "FEEDBACK" with the current time and title.
 * The screenshot variant then renders the activity's root view to a JPEG named after the new id.
 * The attachment variant appends caller paths that exist on disk. The finished object goes to the
 * upload callbacks, which read its id when logging.
 */
package com.yy.sdk.crashreport.feedback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.yy.sdk.crashreport.ActivityHistory;
import com.yy.sdk.crashreport.CrashReporter;
import com.yy.sdk.crashreport.CrashUtils;
import com.yy.sdk.crashreport.ReportInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Feedback report built on the crash-report plumbing: each instance gets a fresh UUID as its id,
 * the activity history and a file list that starts with the log file when one is set.
 */
public class FeedbackInfo extends ReportInfo {
        private static final String TAG = "FeedbackReport";

    public static FeedbackInfo createInfo(String title) {
        return buildInfo(title);
    }

    /**
     * The base info is built first because the screenshot file name needs the freshly assigned id;
     * the image path lands after the log file, so files holds the log first and the screenshot
     * second.
     */
    public static FeedbackInfo createWithScreenshot(String title, Activity activity) {
        FeedbackInfo info = buildInfo(title);
        // The screenshot is named after the id, so each feedback gets its own image file.
        String shotPath = captureScreenshot(info.id, activity);
        if (shotPath != null && shotPath.length() > 0) {
            info.files.add(shotPath);
        }
        return info;
    }

    public static FeedbackInfo createWithAttachments(String title, String... paths) {
        FeedbackInfo info = buildInfo(title);
        for (String path : paths) {
            // Null entries and paths with no file behind them are dropped without notice; for
            // ("a.log", null, "missing.txt") only "a.log" is kept, and only if it exists.
            if (path != null && (new File(path)).exists()) {
                info.files.add(path);
            }
        }
        return info;
    }

    private static FeedbackInfo buildInfo(String title) {
        FeedbackInfo info = new FeedbackInfo();
        info.id = UUID.randomUUID().toString();
        info.history = ActivityHistory.INSTANCE.getHistory();
        // The timestamp is taken here, so it marks when the feedback was built, not when it is
        // uploaded.
        info.data = CrashUtils.buildReportData(info.id, "FEEDBACK", System.currentTimeMillis(), title);
        info.files = new ArrayList<String>();

        String logFile = CrashReporter.getLogPath();
        // An empty log path adds nothing, so createInfo can yield an empty file list.
        if (logFile.length() > 0) {
            info.files.add(logFile);
        }

        return info;
    }

    private static String captureScreenshot(String feedbackId, Activity activity) {
        View rootView = activity.findViewById(android.R.id.content).getRootView();

        // Remembers whether the drawing cache was already on so the flag can be put back
        // afterwards and the capture leaves the view as it found it.
        boolean wasCacheEnabled = rootView.isDrawingCacheEnabled();
        rootView.setDrawingCacheEnabled(true);
        Bitmap captured = rootView.getDrawingCache();

        // The path is getReportDir() followed directly by the id and ".jpg"; no separator is
        // inserted here.
        String path = CrashUtils.getReportDir() + feedbackId + ".jpg";
        File shotFile = new File(path);
        FileOutputStream opStream = null;
        try {
            opStream = new FileOutputStream(shotFile);
            // Writes the cached bitmap as JPEG at quality 100, the highest setting.
            captured.compress(Bitmap.CompressFormat.JPEG, 100, opStream);
            opStream.flush();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "create screenshot failed", e);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (opStream != null) {
                try {
                    opStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Puts the original cache flag back; this runs after the try block whether or not the
        // write succeeded.
        rootView.setDrawingCacheEnabled(wasCacheEnabled);

        return path;
    }
}
