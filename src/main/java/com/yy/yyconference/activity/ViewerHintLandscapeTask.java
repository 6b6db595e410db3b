/*
 * Delayed task posted by the viewer hint confirm handler; when it runs, it follows the listener
 * references back to the meeting activity and forces landscape.
 */
package com.yy.yyconference.activity;

import android.content.pm.ActivityInfo;

class ViewerHintLandscapeTask implements Runnable {

    final ViewerHintConfirmListener confirmListener;

    ViewerHintLandscapeTask(ViewerHintConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        confirmListener.buttonListener.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
