/*
 * Dialog button handler that removes a given member from their seat in the given meeting, then
 * dismisses the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.session.RoomHttpSession;

class OffSeatListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    final Meeting meetingUser;
    final Contact2 member;

    OffSeatListener(MeetingLiveActivity activity,
                         Meeting meetingUser,
                         Contact2 member) {
        this.activity = activity;
        this.meetingUser = meetingUser;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends the request under the application context. Company and meeting ids come from the
        // captured Meeting object rather than the activity's room, the member is identified by id,
        // and the label is the "other off-seat" text.
        RoomHttpSession.getInstance().turnSeatOff(
                YYConferenceApplication.context(),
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
