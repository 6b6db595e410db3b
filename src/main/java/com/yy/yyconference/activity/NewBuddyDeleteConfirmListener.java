package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.manager.BuddyManager;

class NewBuddyDeleteConfirmListener implements DialogInterface.OnClickListener {
    final NewBuddyItemLongClickListener parent;
    final int position;

    NewBuddyDeleteConfirmListener(NewBuddyItemLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item is fetched by the saved position when the user confirms. It therefore reflects
        // the adapter's contents at that moment, not at the time of the long press.
        NotifyMessage msg = (NotifyMessage) parent.activity.buddyAdapter.getItem(position);
        BuddyManager.getInstance().deleteNewBuddyAsync(msg);
        dialog.dismiss();
    }
}
