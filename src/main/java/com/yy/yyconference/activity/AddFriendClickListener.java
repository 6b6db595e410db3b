/*
 * A dialog button handler bound to one screen and one member. Any button press, whatever the which
 * value, sends a friend request through the screen for the member's id and then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class AddFriendClickListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	AddFriendClickListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissal comes after the friend-request call, so the dialog closes whether or not the request
		// succeeds; the id alone is passed.
		activity.sendFriendRequest(member.getId());
		dialog.dismiss();
	}
	
}
