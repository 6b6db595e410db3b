package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.manager.BuddyManager;

class NewBuddyDeleteConfirmListener implements DialogInterface.OnClickListener {
    final NewBuddyItemLongClickListener parent;
    final int position;
    final NotifyMessage msg;

    NewBuddyDeleteConfirmListener(NewBuddyItemLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
        this.msg = (NotifyMessage) parent.activity.buddyAdapter.getItem(position);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the request read when the dialog was created, so later list changes do not matter.
        BuddyManager.getInstance().deleteNewBuddyAsync(msg);
        dialog.dismiss();
    }
}
