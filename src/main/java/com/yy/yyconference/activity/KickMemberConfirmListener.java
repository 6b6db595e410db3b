package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class KickMemberConfirmListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	KickMemberConfirmListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same action as KickMemberClickListener; kept as a separate class for the confirm dialog.
		activity.sendFriendRequest(member.getId());
		dialog.dismiss();
	}
	
}
