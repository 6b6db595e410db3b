/*
 * Handles the channel-deleted alert's button: it closes the dialog, then asks the fragment,
 * reached through the broadcast callback, to refresh its channel list.
 */
package com.yy.yyconference.fragment;

import android.content.DialogInterface;

class ChannelDeletedDialogListener implements DialogInterface.OnClickListener {

    final ChannelBroadcastCallback callback;

    ChannelDeletedDialogListener(ChannelBroadcastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.fragment.refreshChannelList();
    }
}
