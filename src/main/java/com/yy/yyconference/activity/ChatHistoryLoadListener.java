/*
 * Takes a page of older messages from the database callback, puts it ahead of the loaded ones, and
 * sets the flags that gate the next history load.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.manager.DbAsyncHandler;

import java.util.ArrayList;

class ChatHistoryLoadListener implements DbAsyncHandler.DbResultCallback {

	final ChatActivity activity;

	ChatHistoryLoadListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onDbResult(MessageEnvelope envelope) {
		activity.headerProgressBar.setVisibility(View.GONE);

		@SuppressWarnings({ "rawtypes", "unchecked" })
		ArrayList messages = (ArrayList) envelope.extra;
		if (messages != null && messages.size() > 0) {
			// Inserting at index 0 puts the older rows on top; setSelection(size) keeps the old
			// first message in view, e.g. 20 loaded rows moves it to index 20.
			activity.chatSession.getMessages().addAll(0, messages);
			activity.chatAdapter.notifyDataSetChanged();
			activity.messageList.setSelection(messages.size());
		} else {
			activity.chatAdapter.notifyDataSetChanged();
		}

		// Null or fewer than 20 rows ends paging: 7 rows sets hasMoreHistory false, 20 sets it
		// true.
		if (messages == null) {
			activity.hasMoreHistory = false;
		} else if (messages.size() < 20) {
			activity.hasMoreHistory = false;
		} else
			activity.hasMoreHistory = true;

		activity.loadingHistory = false;
	}
}
