/*
 * Dialog button handler whose only action is to close the dialog it belongs to.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;

    DismissDialogListener(MeetingLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
