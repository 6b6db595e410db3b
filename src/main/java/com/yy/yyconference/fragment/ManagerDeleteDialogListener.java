/*
 * Button handler for the alert shown when a manager deletes a meeting; the click only closes the
 * dialog and leaves the fragment unchanged.
 */
package com.yy.yyconference.fragment;

import android.content.DialogInterface;

class ManagerDeleteDialogListener implements DialogInterface.OnClickListener {

    final ChannelBroadcastCallback callback;

    ManagerDeleteDialogListener(ChannelBroadcastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
