/*
 * Confirm action for taking a user off a seat: sends the turn-seat-off request for the seat's uid
 * in the current room, marks audio as muted, and closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.RoomHttpSession;

class OffSeatConfirmListener implements android.content.DialogInterface.OnClickListener {
	final SeatClickListener owner;
	final SeatData seat;

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// owner.activity.room is used without a check, so a room must be loaded when the dialog is
		// confirmed.
		RoomHttpSession.getInstance().turnSeatOff(owner.activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, owner.activity.room.getCompanyId(), owner.activity.room.getMeetingId(), seat.uid,
				owner.activity.getString(R.string.menu_item_my_offseat), true);
		// audioMuted is set right after the request is sent, before any reply arrives.
		owner.activity.audioMuted = true;
		dialoginterface.dismiss();
	}

	OffSeatConfirmListener(SeatClickListener seatclicklistener, SeatData seatdata) {
		super();
		owner = seatclicklistener;
		seat = seatdata;
	}
}
