/*
 * Confirm button of the delete dialog: deletes the file whose id was captured when the dialog was
 * built, then closes the dialog.
 */
package com.yy.yyconference.fragment;

import android.content.DialogInterface;

class UploadDeleteConfirmListener implements DialogInterface.OnClickListener {

    final UploadFragment fragment;
    final long fileId;

    UploadDeleteConfirmListener(UploadFragment fragment, long fileId) {
        this.fragment = fragment;
        this.fileId = fileId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteFile(fileId);
        dialog.dismiss();
    }
}
