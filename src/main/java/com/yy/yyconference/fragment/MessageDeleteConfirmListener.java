package com.yy.yyconference.fragment;

import android.content.DialogInterface;

import com.yy.yyconference.data.ChatConversation;

/**
 * Deletes the conversation at the saved position once confirmed.
 */
class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {

    final MessageItemLongClickListener listener;
    final int position;

    MessageDeleteConfirmListener(MessageItemLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the item again at confirm time; if the list changed meanwhile, the position may
        // point to another row.
        ChatConversation conversation = (ChatConversation) listener.fragment.msgAdapter.getItem(position);
        listener.fragment.chatManager.deleteConversation(conversation, null);
        dialog.dismiss();
    }
}
