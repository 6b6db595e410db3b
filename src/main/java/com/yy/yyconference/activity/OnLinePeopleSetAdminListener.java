/*
 * Holds an OnLinePeopleActivity and one Contact2, both final and set in the constructor. Any
 * button it serves calls setMemberAdmin with that member and then dismisses the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class OnLinePeopleSetAdminListener implements DialogInterface.OnClickListener {
	private final OnLinePeopleActivity activity;
	private final Contact2 member;
	
	OnLinePeopleSetAdminListener(OnLinePeopleActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Makes the member an admin, passing the whole Contact2 object.
		activity.setMemberAdmin(member);
		dialog.dismiss();
	}
	
}
