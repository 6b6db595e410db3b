/*
 * Hides the chat keyboard on any touch of the full-screen area.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.view.MotionEvent;
import android.view.View;

import com.yy.yyconference.activity.MeetingLiveActivity;

class FullscreenTouchListener implements View.OnTouchListener {

    private final LiveFragment fragment;

    FullscreenTouchListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast requires the fragment to be hosted by a MeetingLiveActivity.
        MeetingLiveActivity activity = (MeetingLiveActivity) fragment.getActivity();
        activity.hideChatKeyboard();
        // Returning false lets the touch go on to the view's normal handling.
        return false;

    }
}
