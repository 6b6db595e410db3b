/*
 * Gesture callbacks for the live screen. Scrolling moves the camera view by the reported
 * distances, and a single tap swaps the PPT and video windows.
 */
package com.yy.yyconference.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.yy.yyconference.utils.Logger2;

class LiveGestureListener extends GestureDetector.SimpleOnGestureListener {

    MeetingLiveActivity activity;

    LiveGestureListener(MeetingLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Logger2.verbose("onScroll:distanceX = " + distanceX + " distanceY = " + distanceY);
        activity.moveCameraView(distanceX, distanceY);
        // Returning the superclass result, which is false for SimpleOnGestureListener, leaves the
        // event unconsumed.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Logger2.verbose("onSingleTapUp");
        activity.switchPptWindow();
        return super.onSingleTapUp(e);
    }
}
