/*
 * Dialog confirmation that seats the given member. It asks the activity for a free seat and
 * requests that the member be put there. If no seat is free it shows a no-empty-seat toast
 * instead.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.RoomHttpSession;

class OnSeatClickListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Meeting channel;
	private final Contact2 member;
	
	OnSeatClickListener(OnLinePeopleActivity activity, Meeting channel, Contact2 member) {
		this.activity = activity;
		this.channel = channel;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null seat sends no request.
		SeatData seat = activity.findFreeSeat();
		if (seat != null) {
			RoomHttpSession.getInstance().turnSeatOn(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, channel.getCompanyId(), 
					channel.getMeetingId(), seat.seatId, member.getId(), activity.getString(R.string.menu_item_other_onseat));
		} else {
			YYConferenceApplication.showToast(R.string.onseat_failed_noempty_seat);
		}
		// The dialog closes in both branches, whatever the outcome.
		dialog.dismiss();
	}
}
