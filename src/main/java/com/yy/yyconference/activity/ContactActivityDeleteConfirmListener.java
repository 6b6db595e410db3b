/*
 * Positive button of the delete-contact dialog: asks the buddy manager to delete the chosen
 * contact, with its id passed as a string, along with a response listener that finishes the
 * cleanup, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.session.BuddyManager;

class ContactActivityDeleteConfirmListener implements DialogInterface.OnClickListener{

	final ContactActivity activity;
	final Contact2 member;

	ContactActivityDeleteConfirmListener(ContactActivity activity, Contact2 member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		BuddyManager.getInstance().deleteBuddy(String.valueOf(member.getId()), true, new ContactActivityDeleteResponseListener(this));
		dialogInterface.dismiss();
	}
}
