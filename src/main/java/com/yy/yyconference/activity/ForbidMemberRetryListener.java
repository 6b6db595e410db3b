package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class ForbidMemberRetryListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	ForbidMemberRetryListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Retry path that sends the same forbid-speaking request again by id.
		activity.kickOutMember(member.getId());
		dialog.dismiss();
	}
	
}
