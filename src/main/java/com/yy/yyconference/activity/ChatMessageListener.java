/*
 * Keeps the meeting chat list in step with the meeting session. When a live message or a history
 * batch arrives, it refreshes the chat adapter and the chat preview, then scrolls the list to its
 * last row.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.cloud.protocol.response.ChatHistoryItem;
import com.yy.yyconference.cloud.json.JsonProps;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.utils.Logger2;

class ChatMessageListener extends MeetingSession.EmptyMeetingListener {
	final MeetingLiveActivity activity;

	ChatMessageListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onChatMessage(long l, String s, JsonProps.Int2StrProps int2strprops) {
		// A message that arrives while no room is loaded is only logged; the list and the preview
		// are left as they are.
		if (activity.room != null) {
			Logger2.debug((new StringBuilder()).append("add chat msg :").append(s).append(" msg size:").append(activity.room.getRecords().size()).toString());
			activity.chatAdapter.notifyDataSetChanged();
			activity.refreshChatPreview();
			// The count check keeps setSelection from receiving -1 on an empty list; with 5 rows
			// it selects index 4, the last one.
			if (activity.chatAdapter.getCount() > 0)
				activity.mListView.setSelection(-1 + activity.chatAdapter.getCount());
		} else {
			Logger2.debug((new StringBuilder()).append("mMeetingInfo is null,").toString());
		}
	}

	@Override
	public void onChatHistory(ChatHistoryItem achathistoryitem[]) {
		// A null history array changes nothing. Any other array, even an empty one, refreshes and
		// scrolls the list the same way as a live message.
		if (achathistoryitem != null) {
			int i = achathistoryitem.length;
			for (int j = 0; j < i; j++) {
				ChatHistoryItem chathistoryitem = achathistoryitem[j];
				if (chathistoryitem != null && chathistoryitem.text != null)
					;
			}

			activity.chatAdapter.notifyDataSetChanged();
			activity.refreshChatPreview();
			if (activity.chatAdapter.getCount() > 0)
				activity.mListView.setSelection(-1 + activity.chatAdapter.getCount());
		}
	}
}
