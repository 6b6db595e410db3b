package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class RemoveMemberRetryListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	RemoveMemberRetryListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The retry here promotes, while RemoveMemberClickListener demotes.
		activity.demoteMember(member);
		dialog.dismiss();
	}
	
}
