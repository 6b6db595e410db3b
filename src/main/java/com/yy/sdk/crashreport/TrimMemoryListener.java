/*
 * Watches memory-trim callbacks and, when the app's UI becomes hidden, schedules the delayed stop
 * of the DAU loop; the other callbacks do nothing.
 */
package com.yy.sdk.crashreport;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

final class TrimMemoryListener implements ComponentCallbacks2 {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onLowMemory() {}

    @Override
    public void onTrimMemory(int level) {
        // Only this exact level counts; a higher level such as TRIM_MEMORY_BACKGROUND schedules no
        // stop.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            CrashUploader.scheduleStopTask();
        }
    }

}
