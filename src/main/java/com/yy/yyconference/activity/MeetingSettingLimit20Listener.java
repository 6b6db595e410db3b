/*
 * Dialog button handler that sends an enter permission change for the current meeting with the
 * fixed value 20, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;

class MeetingSettingLimit20Listener implements DialogInterface.OnClickListener {
    final MeetingSettingActivity activity;

    MeetingSettingLimit20Listener(MeetingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // Same request shape as the 100 and 200 variants, with ids from mMeetingInfo and
        // credentials from application fields; only the final value is 20.
        RoomHttpSession.getInstance().modifyEnterPermission(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken, activity.mMeetingInfo.getCompanyId(), activity.mMeetingInfo.getMeetingId(), 20);
        dialog.dismiss();
    }
}
