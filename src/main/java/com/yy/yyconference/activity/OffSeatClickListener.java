/*
 * Dialog confirmation that asks the room session to take the given member off their seat in the
 * given channel. It passes the signed-in user's login token and a localized reason text, then
 * closes the dialog without waiting for the reply.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.session.RoomHttpSession;

class OffSeatClickListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Meeting channel;
	private final Contact2 member;
	
	OffSeatClickListener(OnLinePeopleActivity activity, Meeting channel, Contact2 member) {
		this.activity = activity;
		this.channel = channel;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RoomHttpSession.getInstance().turnSeatOff(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, channel.getCompanyId(), 
				channel.getMeetingId(), member.getId(), activity.getString(R.string.menu_item_other_offseat), true);
		dialog.dismiss();
	}
}
