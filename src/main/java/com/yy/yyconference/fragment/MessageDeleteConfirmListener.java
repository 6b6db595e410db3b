package com.yy.yyconference.fragment;

import android.content.DialogInterface;

import com.yy.yyconference.data.ChatConversation;

/**
 * Deletes the conversation at the saved position once confirmed.
 */
class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {

    final MessageItemLongClickListener listener;
    final int position;
    final ChatConversation conversation;

    MessageDeleteConfirmListener(MessageItemLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
        this.conversation = (ChatConversation) listener.fragment.msgAdapter.getItem(position);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the item read when the dialog was created, so later list changes do not matter.
        listener.fragment.chatManager.deleteConversation(conversation, null);
        dialog.dismiss();
    }
}
