/*
 * Dialog button handler that takes a given member off their seat in the given meeting, then
 * dismisses the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.session.RoomHttpSession;

class OffSeatDialogListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    final Meeting meetingUser;
    final Contact2 member;

    OffSeatDialogListener(MeetingLiveActivity activity, Meeting meetingUser, Contact2 member) {
        this.activity = activity;
        this.meetingUser = meetingUser;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the application context rather than the activity. Company and meeting ids come from
        // the captured Meeting object, not the activity's room. The "other off-seat" label and a
        // trailing true flag are sent.
        RoomHttpSession.getInstance().turnSeatOff(YYConferenceApplication.context(),
                YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken,
                meetingUser.getCompanyId(),
                meetingUser.getMeetingId(),
                member.getId(),
                activity.getString(R.string.menu_item_other_offseat),
                true);
        dialog.dismiss();
    }
}
