/*
 * Deletes one chat message after confirmation. The row view captured when the long-click dialog
 * opened yields its MessageRecord, and that record's message seqId goes to the chat manager
 * reached through ChatLongClickListener.activity.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;
import android.view.View;

import com.yy.yyconference.data.MessageRecord;

/**
 * Confirm-button handler for deleting a chat message; the clicked row's view carries its
 * MessageRecord as its tag.
 */
class DeleteMessageConfirmListener implements DialogInterface.OnClickListener {
    final View view;
    final ChatLongClickListener owner;

    DeleteMessageConfirmListener(ChatLongClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageRecord messageController = (MessageRecord) view.getTag();
        // The seqId, a long, is the only value taken from the record; the dialog is dismissed once
        // deleteMessage returns.
        long id = messageController.getMessage().getSeqId();
        // The message id comes from the tag, so the view must still hold a MessageRecord when
        // the dialog button is pressed.
        owner.activity.chatManager.deleteMessage(id, null);
        dialog.dismiss();
    }
}
