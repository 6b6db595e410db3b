/*
 * Dialog button handler for OnLinePeopleActivity. Its final fields pin one member, so every click
 * acts on the same Contact2.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class SetVipClickListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	SetVipClickListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Makes the member a VIP.
		activity.setMemberVip(member);
		// Dismisses only after setMemberVip returns; the which argument is never consulted.
		dialog.dismiss();
	}
	
}
