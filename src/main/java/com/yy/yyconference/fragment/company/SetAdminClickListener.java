/*
 * Dialog button shown for level-100 members that raises the member to 200 through setAdmin, the
 * same request GrantAdminClickListener sends, then closes the dialog.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class SetAdminClickListener implements DialogInterface.OnClickListener {

	final ChannelMemberFragment fragment;
	final Contact2 member;

	SetAdminClickListener(ChannelMemberFragment fragment, Contact2 member) {
		super();
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.setAdmin(member);
		dialog.dismiss();
	}
}
