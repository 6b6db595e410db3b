/*
 * Dialog button handler that places a given member into an empty seat found by the activity, or
 * shows a toast when no seat is free. The dialog is always dismissed afterwards.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.RoomHttpSession;

class OnSeatDialogListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    final Meeting meetingUser;
    final Contact2 member;

    OnSeatDialogListener(MeetingLiveActivity activity, Meeting meetingUser, Contact2 member) {
        this.activity = activity;
        this.meetingUser = meetingUser;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The search runs when the button is clicked, so the result reflects the seats at that
        // moment; a null result means no empty seat.
        SeatData seat = activity.findEmptySeat();
        if (seat != null) {
            // The request carries the found seat's id and the member's id, along with the captured
            // meeting's company and meeting ids.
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
