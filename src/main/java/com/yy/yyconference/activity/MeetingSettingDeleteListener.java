/*
 * Confirm button that deletes a meeting through the RoomHttpSession singleton. It sends the login
 * uid and tokens from YYConferenceApplication along with the company and meeting ids of the
 * activity's mMeetingInfo.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;

/**
 * 删除会议: the screen closes when the room session reports the deletion.
 */
class MeetingSettingDeleteListener implements DialogInterface.OnClickListener {
    final MeetingSettingActivity activity;

    MeetingSettingDeleteListener(MeetingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        RoomHttpSession.getInstance().deleteMeeting(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                activity.mMeetingInfo.getCompanyId(), activity.mMeetingInfo.getMeetingId());
        // The dialog closes right after deleteMeeting returns, whichever button was pressed.
        dialog.dismiss();
    }
}
