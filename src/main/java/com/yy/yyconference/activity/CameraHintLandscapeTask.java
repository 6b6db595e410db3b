/*
 * Delayed task posted by the camera hint confirm handler; when it runs, it follows the listener
 * references back to the meeting activity and forces landscape.
 */
package com.yy.yyconference.activity;

import android.content.pm.ActivityInfo;

class CameraHintLandscapeTask implements Runnable {

    final CameraHintConfirmListener confirmListener;

    CameraHintLandscapeTask(CameraHintConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        confirmListener.buttonListener.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
