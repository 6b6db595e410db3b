/*
 * Same shape as KickOutClickListener: it holds an OnLinePeopleActivity and a Contact2 set once in
 * the constructor, and on any dialog button it calls kickOutMember and then dismisses.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class OnLinePeopleKickOutListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	OnLinePeopleKickOutListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Kicks the member out of the meeting by id.
		activity.kickOutMember(member.getId());
		dialog.dismiss();
	}
	
}
