/*
 * When user info arrives over HTTP, refreshes the chat list if it exists and, for a nonzero
 * userId, sets the title to that member's current name.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.UserHttpSession;

class ChatUserSessionCallback extends UserHttpSession.EmptyUserListener {

	final ChatActivity activity;

	ChatUserSessionCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUsersInfoLoaded() {
		if (activity.chatAdapter != null) {
			activity.chatAdapter.notifyDataSetChanged();
		}

		// Unlike the member-ready path, this title update runs even when the adapter is still
		// null.
		if (activity.userId != 0) {
			Contact2 m = MemberManager.getInstance().getOrCreateMember(
					activity.userId);
			activity.nickName = m.getName();
			activity.titleView.setText(activity.nickName);
		}
	}
}
