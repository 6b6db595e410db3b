package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class RemoveMemberClickListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	RemoveMemberClickListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Despite the class name, this calls demoteMember with the whole Contact2, not its id.
		activity.demoteMember(member);
		dialog.dismiss();
	}
	
}
