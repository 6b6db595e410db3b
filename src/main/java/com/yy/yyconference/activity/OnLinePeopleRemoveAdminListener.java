/*
 * Confirm button that passes the captured Contact2 whole to OnLinePeopleActivity.demoteMember and
 * then dismisses the dialog. The role the member ends up with is decided inside that method.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class OnLinePeopleRemoveAdminListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	OnLinePeopleRemoveAdminListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Takes admin from the member (back to VIP), while RemoveVipClickListener takes VIP.
		activity.demoteMember(member);
		dialog.dismiss();
	}
	
}
