package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class AdminOptionConfirmListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	AdminOptionConfirmListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unmutes, the same action as SetManagerClickListener.
		activity.setMemberVip(member);
		dialog.dismiss();
	}
	
}
