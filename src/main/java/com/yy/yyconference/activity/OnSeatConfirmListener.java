/*
 * Dialog confirm handler that seats a given member in whichever seat the activity reports as
 * empty, or shows a toast when none is free. The dialog is dismissed in both cases.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.RoomHttpSession;

class OnSeatConfirmListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    final Meeting meetingUser;
    final Contact2 member;

    OnSeatConfirmListener(MeetingLiveActivity activity,
                           Meeting meetingUser,
                           Contact2 member) {
        this.activity = activity;
        this.meetingUser = meetingUser;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The empty seat is looked up at click time, not when the dialog opened, so seats taken in
        // the meantime are not offered.
        SeatData seat = activity.findEmptySeat();
        if (seat != null) {
            // The seat's own seatId and the member's id are sent with the meeting's company and
            // meeting ids, using the application context and the "other on-seat" label.
            RoomHttpSession.getInstance().turnSeatOn(YYConferenceApplication.context(),
                    YYConferenceApplication.mUid,
                    YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken,
                    meetingUser.getCompanyId(),
                    meetingUser.getMeetingId(),
                    seat.seatId, member.getId(),
                    activity.getString(R.string.menu_item_other_onseat));
        } else {
            YYConferenceApplication.showToast(R.string.onseat_failed_noempty_seat);
        }
        dialog.dismiss();
    }
}
