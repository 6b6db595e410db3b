/*
 * Dialog button handler that closes the dialog whichever button was pressed, keeping a reference
 * to the long-click listener that created it.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ChatLongClickListener owner;

    CancelClickListener(ChatLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog,int which) {
        dialog.dismiss();
    }
}
