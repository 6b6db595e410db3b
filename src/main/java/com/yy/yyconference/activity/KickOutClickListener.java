/*
 * Confirm button for OnLinePeopleActivity that removes the member captured at construction by
 * calling kickOutMember, then dismisses the dialog; the which argument is not checked.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class KickOutClickListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	KickOutClickListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the member id goes to the activity, not the Contact2 object.
		activity.kickOutMember(member.getId());
		dialog.dismiss();
	}
	
}
