/*
 * Runnable that, when run, locks the live activity's screen to portrait orientation by calling
 * setRequestedOrientation.
 */
package com.yy.yyconference.activity;

import android.content.pm.ActivityInfo;

class PortraitOrientationTask implements Runnable {

    MeetingLiveActivity activity;

    PortraitOrientationTask(MeetingLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
}
