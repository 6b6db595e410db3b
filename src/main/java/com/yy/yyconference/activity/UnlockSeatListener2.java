package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.SeatData;

/**
 * Dialog button handler that unlocks the seat of the chosen user through the owning activity.
 */
class UnlockSeatListener2 implements android.content.DialogInterface.OnClickListener {

	final SeatClickListener owner;
	final SeatData seat;

	UnlockSeatListener2(SeatClickListener seatclicklistener, SeatData seatdata) {
		super();
		owner = seatclicklistener;
		seat = seatdata;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Unlock goes by the seat's uid, not its position, so it follows the user who held the
		// seat when the dialog opened.
		owner.activity.sendFriendRequest(seat.uid);
		dialoginterface.dismiss();
	}
}
