/*
 * Runnable that, when run, asks the live activity to lock its screen to portrait orientation
 * through setRequestedOrientation.
 */
package com.yy.yyconference.activity;

import android.content.pm.ActivityInfo;

class PortraitOrientationRunnable implements Runnable {

    MeetingLiveActivity activity;

    PortraitOrientationRunnable(MeetingLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
