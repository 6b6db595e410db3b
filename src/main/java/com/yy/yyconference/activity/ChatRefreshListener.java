/*
 * After the database callback, sets the session's pending count to zero and calls
 * updateUnreadCount(false); the envelope's contents are not read.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.manager.DbAsyncHandler;

class ChatRefreshListener implements DbAsyncHandler.DbResultCallback {

	final ChatActivity activity;

	ChatRefreshListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onDbResult(MessageEnvelope envelope) {
		activity.chatSession.setPendingCount(0);
		activity.chatManager.updateUnreadCount(false);
	}
}
