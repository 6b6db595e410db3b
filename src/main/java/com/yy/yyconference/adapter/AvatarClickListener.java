/*
 * Forwards a tap on a member's avatar to the MeetingChatAdapter's member callback, passing the
 * member captured at construction; nothing happens while no callback is set.
 */
package com.yy.yyconference.adapter;

import android.view.View;

import com.yy.yyconference.data.Contact2;

class AvatarClickListener implements View.OnClickListener {
	final MeetingChatAdapter adapter;
	final Contact2 member;

	AvatarClickListener(MeetingChatAdapter adapter, Contact2 member) {
		super();
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onMemberSelected(member);
		}
	}
}
