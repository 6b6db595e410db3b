/*
 * First step of a two-step file delete. Pressing this button closes the dialog and opens a second
 * two-button warning dialog. That dialog's confirm handler receives this listener so it can reach
 * both the file and the hosting activity.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.dialog.CustomerAlerDialog;

class DeleteConfirmDialogListener implements DialogInterface.OnClickListener {

    MeetingInfo fileInfo;
    MeetingFileItemClickListener host;

    DeleteConfirmDialogListener(MeetingFileItemClickListener host, MeetingInfo fileInfo) {
        this.host = host;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CustomerAlerDialog.showTwoBtnAlerDialog(host.activity, host.activity.getString(R.string.delete_warning),
                new DeleteFileConfirmListener(this));
    }
}
