/*
 * Holds the screen and the chosen member until the dialog is clicked. Every button, whatever which
 * is, sends the friend request for member.getId() and closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class AddFriendConfirmListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	AddFriendConfirmListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same action as AddFriendClickListener; kept as a separate class for the add-friend dialog.
		activity.sendFriendRequest(member.getId());
		dialog.dismiss();
	}
	
}
