/*
 * Dialog button that lowers the bound member to level 20 through removeVip and closes the dialog;
 * both member dialogs offer it for level-100 members.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class RemoveVipClickListener implements DialogInterface.OnClickListener {

	final ChannelMemberFragment fragment;
	final Contact2 member;

	RemoveVipClickListener(ChannelMemberFragment fragment, Contact2 member) {
		super();
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.removeVip(member);
		dialog.dismiss();
	}
}
