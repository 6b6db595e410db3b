/*
 * Dialog button handler that asks the room session to set the current meeting's password to an
 * empty string, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;

/**
 * 清空密码
 */
class MeetingSettingClearPwdListener implements DialogInterface.OnClickListener {
    final MeetingSettingActivity activity;

    MeetingSettingClearPwdListener(MeetingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // The which argument is ignored, so any button wired here sends the same request. Company
        // and meeting ids come from mMeetingInfo, and the uid and token pair from the
        // application's static fields.
        RoomHttpSession.getInstance().setMeetingPassword(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                activity.mMeetingInfo.getCompanyId(), activity.mMeetingInfo.getMeetingId(), "");
        dialog.dismiss();
    }
}
