/*
 * Confirm button for OnLinePeopleActivity that sends a friend request for the member fixed at
 * construction. It passes only the id, then dismisses the dialog whatever button was pressed.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class OnLinePeopleAddFriendListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	OnLinePeopleAddFriendListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends a friend request to the member by id.
		activity.sendFriendRequest(member.getId());
		dialog.dismiss();
	}
	
}
