/*
 * Leaves the meeting after the user confirms. It sends the exit request for the fragment's room
 * and channel, then closes the activity.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;

class LeaveMeetingListener implements DialogInterface.OnClickListener {
    private final LiveFragment fragment;

    LeaveMeetingListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomHttpSession.getInstance().exitMeeting(fragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken, fragment.room.getChannelId(), fragment.room.getRoomId(), false);
        // The activity finishes right after the request is sent, without waiting for the exit
        // result.
        fragment.getActivity().finish();
        dialog.dismiss();
    }
}
