/*
 * When member data is ready, refreshes the chat list and, for a nonzero userId, sets the title to
 * that member's name.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.listener.ReadyListener;
import com.yy.yyconference.manager.MemberManager;

class ChatMemberListener implements ReadyListener {

	final ChatActivity activity;

	ChatMemberListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onReady() {
		// With a null adapter nothing runs, so the title also stays unchanged until the list
		// exists.
		if (activity.chatAdapter != null) {
			activity.chatAdapter.notifyDataSetChanged();

			if (activity.userId != 0) {
				Contact2 m = MemberManager.getInstance().getOrCreateMember(
						activity.userId);
				activity.nickName = m.getName();
				activity.titleView.setText(activity.nickName);
			}
		}
	}
}
