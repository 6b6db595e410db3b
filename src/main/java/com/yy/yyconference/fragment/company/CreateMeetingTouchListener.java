/*
 * Opens the create-meeting screen when a touch on the fragment's create button ends.
 */
package com.yy.yyconference.fragment.company;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.yy.yyconference.activity.CreateMeetingActivity;

/**
 * 创建会议事件监听
 */
class CreateMeetingTouchListener implements View.OnTouchListener {

    private final ChannelMeetingFragment fragment;

    CreateMeetingTouchListener(ChannelMeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == fragment.mCreateMeeting) {
            // Only ACTION_UP starts the activity, so one tap opens it once rather than again on
            // down or move events.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Intent intent = new Intent(fragment.getActivity(), CreateMeetingActivity.class);
                fragment.startActivity(intent);
            }
        }
        // Returning true consumes every touch on any view using this listener, so no click handler
        // on that view fires.
        return true;
    }

}
