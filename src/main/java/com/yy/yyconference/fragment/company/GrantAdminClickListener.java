/*
 * Dialog button that raises the bound member to level 200 through setAdmin and then closes the
 * dialog; showAdminMemberDialog uses it for levels other than 200 and 100.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class GrantAdminClickListener implements DialogInterface.OnClickListener {

	final ChannelMemberFragment fragment;
	final Contact2 member;

	GrantAdminClickListener(ChannelMemberFragment fragment, Contact2 member) {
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
