/*
 * Confirm button that hands the Contact2 fixed at construction to
 * OnLinePeopleActivity.removeMemberVip and then dismisses the dialog; the which argument is not
 * checked.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class OnLinePeopleRemoveVipListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	OnLinePeopleRemoveVipListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The "remove VIP" button: the member goes back to role 20.
		activity.removeMemberVip(member);
		dialog.dismiss();
	}
	
}
