/*
 * Toggles the live view's control bar on each touch.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.view.MotionEvent;
import android.view.View;

import com.yy.yyconference.utils.Logger2;

/**
 * 控制条的触摸事件，调用后隐藏和展开
 */
class ControlBarTouchListener implements View.OnTouchListener {
    private final LiveFragment fragment;

    ControlBarTouchListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        // Toggling only on ACTION_DOWN means one gesture flips the visibility once, not again on
        // move or up events.
        case MotionEvent.ACTION_DOWN:
            if (fragment.controlsVisible) {
                fragment.updateControlsVisibility(false);
            } else {
                fragment.updateControlsVisibility(true);
            }
            break;
        default:
            break;
        }
        Logger2.verbose("show control bar " + event.getAction());
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // runs.
        return false;
    }
}
