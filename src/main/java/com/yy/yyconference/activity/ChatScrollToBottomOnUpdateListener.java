/*
 * Database-result callback for message updates that moves the chat activity's message list
 * selection to its final row.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.manager.DbAsyncHandler;

class ChatScrollToBottomOnUpdateListener implements DbAsyncHandler.DbResultCallback {
    final ChatActivity chatActivity;

    ChatScrollToBottomOnUpdateListener(ChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onDbResult(MessageEnvelope messageEnvelope) {
        // The envelope is ignored; the last index is always count minus one, so 4 rows select
        // index 3.
        chatActivity.messageList.setSelection(chatActivity.messageList.getCount() - 1);
    }
}
