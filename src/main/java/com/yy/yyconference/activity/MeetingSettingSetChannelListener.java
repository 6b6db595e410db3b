/*
 * Dialog button handler that sends a rostrum change for the current meeting, passing 1 when
 * mMeetingInfo reports free and 0 otherwise, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.RoomHttpSession;

class MeetingSettingSetChannelListener implements DialogInterface.OnClickListener {
    final MeetingSettingActivity activity;

    MeetingSettingSetChannelListener(MeetingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // Unlike the other meeting setting requests, the id before the meeting id is the current
        // channel id from ChannelManager, not the company id in mMeetingInfo. For example,
        // isFree() returning true sends 1.
        RoomHttpSession.getInstance().modifyRostrum(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                ChannelManager.getInstance().getCurrentChannelId(), activity.mMeetingInfo.getMeetingId(),
                activity.mMeetingInfo.isFree() ? 1 : 0);
        dialog.dismiss();
    }
}
