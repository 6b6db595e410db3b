/*
 * Button handler for the kick-off alert; a click only closes the dialog and takes no further
 * action.
 */
package com.yy.yyconference.fragment;

import android.content.DialogInterface;

class KickOffDialogListener implements DialogInterface.OnClickListener {

    final ChannelBroadcastCallback callback;

    KickOffDialogListener(ChannelBroadcastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
