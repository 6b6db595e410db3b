/*
 * Dialog button handler that puts a given member on a free seat of the given meeting, or tells the
 * user that no seat is empty.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.RoomHttpSession;

class OnLinePeopleOnSeatListener implements DialogInterface.OnClickListener {
    final OnLinePeopleActivity activity;
    final Meeting info;
    final Contact2 member;

    OnLinePeopleOnSeatListener(OnLinePeopleActivity activity, Meeting info, Contact2 member) {
        this.activity = activity;
        this.info = info;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // findFreeSeat picks the seat; when it returns null, no request is sent and a toast is
        // shown. For example, with every seat taken the else branch runs.
        SeatData seat = activity.findFreeSeat();
        if (seat != null) {
            RoomHttpSession.getInstance().turnSeatOn(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken, info.getCompanyId(), info.getMeetingId(), seat.seatId, member.getId(), activity.getString(R.string.menu_item_other_onseat));
        } else {
            YYConferenceApplication.showToast(R.string.onseat_failed_noempty_seat);
        }
        // The dialog is dismissed on both paths.
        dialog.dismiss();
    }
}
