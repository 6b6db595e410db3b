/*
 * Keeps the fragment's chat list in step with meeting chat callbacks: after a live message or a
 * history batch it notifies the adapter, refreshes the chat messages and scrolls the list to its
 * last row. A null message or a null history array changes nothing.
 */
package com.yy.yyconference.fragment.meettinglive;

import com.yy.yyconference.cloud.protocol.response.ChatHistoryItem;
import com.yy.yyconference.cloud.json.JsonProps;
import com.yy.yyconference.session.MeetingSession;

class MessageListListener extends MeetingSession.EmptyMeetingListener {
    final LiveFragment liveFragment;

    MessageListListener(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onChatMessage(long sender, String msg, JsonProps.Int2StrProps att) {
        if (msg != null) {
            this.liveFragment.chatAdapter.notifyDataSetChanged();
            this.liveFragment.refreshChatMessages();
            if (this.liveFragment.chatAdapter.getCount() > 0) {
                // The count check keeps setSelection from getting -1 on an empty list; with 5 rows
                // the selection is index 4.
                this.liveFragment.chatListView.setSelection(this.liveFragment.chatAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void onChatHistory(ChatHistoryItem[] items) {
        if (items != null) {
            for (ChatHistoryItem item : items) {
                if (!(item == null || item.b == null)) {
                }
            }
            this.liveFragment.chatAdapter.notifyDataSetChanged();
            this.liveFragment.refreshChatMessages();
            if (this.liveFragment.chatAdapter.getCount() > 0) {
                this.liveFragment.chatListView.setSelection(this.liveFragment.chatAdapter.getCount() - 1);
            }
        }
    }
}
