/*
 * Touch handler shared by several live-screen views, which picks its action by which view was
 * touched. Touching the camera or remote view while video is in the small window, or the PPT view
 * while PPT is small, swaps the two windows and consumes the event.
 */
package com.yy.yyconference.activity;

import android.view.MotionEvent;
import android.view.View;

import com.yy.yyconference.utils.Logger2;

class LiveTouchListener implements View.OnTouchListener {

    MeetingLiveActivity activity;

    LiveTouchListener(MeetingLiveActivity activity) {
       this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v == activity.mCamereViewLayout || v == activity.mRemoteViewLayout) {
            Logger2.debug("mCameraPreView,action: " + event.getAction() + ",xpos:" + event.getX() + ",yPos:" + event.getY());
            if (activity.videoSmallWindow) {
                activity.switchPptWindow();
                return true;
            }
        } else if (v == activity.mPPTRelativeLayout) {
            if (activity.pptSmallWindow) {
                activity.switchPptWindow();
                return true;
            }
        } else if (v == activity.mVideoPPTRootViewLayout) {
            // On the root layout only ACTION_DOWN toggles the overlay, so one touch flips it once
            // instead of on every move or up event.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activity.updateVideoUi(!activity.overlayVisible);
                    break;
                default:
                    break;
            }
        }
        // All other cases return false, which leaves the event unconsumed.
        return false;
    }
}
