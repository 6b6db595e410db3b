/*
 * Friend-request button for a seat dialog: it reaches MeetingLiveActivity through the activity
 * field of the SeatClickListener that created it, and dismisses the dialog once the request call
 * returns.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.SeatData;

/**
 * Dialog button handler that sends a friend request to the chosen seat's user through the owning activity.
 */
class AddFriendFallbackListener implements android.content.DialogInterface.OnClickListener {

	/**
	 * Only the activity field of this owner is used.
	 */
	final SeatClickListener owner;
	final SeatData seat;

	AddFriendFallbackListener(SeatClickListener seatclicklistener, SeatData seatdata) {
		super();
		owner = seatclicklistener;
		seat = seatdata;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// The request goes by the seat's uid, not its position, so it follows the user who held the
		// seat when the dialog opened.
		owner.activity.sendFriendRequest(seat.uid);
		dialoginterface.dismiss();
	}
}
