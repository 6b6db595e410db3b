/*
 * Database-result callback that scrolls the chat activity's message list to its last row once an
 * async query finishes.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.manager.DbAsyncHandler;

class ChatScrollToBottomListener implements DbAsyncHandler.DbResultCallback {
    final ChatActivity chatActivity;

    ChatScrollToBottomListener(ChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onDbResult(MessageEnvelope messageEnvelope) {
        // The returned envelope is not read; with 10 rows, index 9 is selected.
        chatActivity.messageList.setSelection(chatActivity.messageList.getCount() - 1);
    }
}
