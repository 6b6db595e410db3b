/*
 * Turns the Android activity callbacks into ActivityHistory lines keyed by the activity's full
 * class name, so a report shows which screens went through which steps before it was made. Each
 * start also calls CrashUploader.startDauLoop, and this includes a return from another app. Saving
 * instance state adds no line.
 */
package com.yy.sdk.crashreport;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/**
 * Records each activity step in ActivityHistory; an activity coming to the front keeps the DAU
 * loop running (TrimMemoryListener stops it once the UI is hidden).
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static void record(Activity activity, String event) {
        // getName gives the package-qualified class name, not the simple name.
        ActivityHistory.INSTANCE.record(activity.getClass().getName(), event);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        record(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        record(activity, "started");
        // This runs on every start, not only the first, so each return to the front asks the loop
        // to run again.
        CrashUploader.startDauLoop();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        record(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        record(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        record(activity, "destroyed");
    }
}
