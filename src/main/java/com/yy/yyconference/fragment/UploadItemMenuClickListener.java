/*
 * Handles the file action menu. It closes the menu, then, by clicked view id, shares the file
 * chosen through pendingIndex, confirms its deletion, or opens or sends it. The third entry does
 * nothing.
 */
package com.yy.yyconference.fragment;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.upload.FileInfo;

class UploadItemMenuClickListener implements View.OnClickListener {

    final UploadFragment fragment;

    UploadItemMenuClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.menuDialog.dismiss();
        if (v.getId() == R.id.relativeLayout1) {
            // pendingIndex was set by the item tap that opened the menu, so it must still point
            // into uploadFiles.
            FileInfo info = fragment.uploadFiles.get(fragment.pendingIndex);
            fragment.shareFile(info.fileId, info.showName);
        } else if (v.getId() == R.id.relativeLayout2) {
            FileInfo info = fragment.uploadFiles.get(fragment.pendingIndex);
            fragment.confirmDelete(info.fileId, info.showName);
        } else if (v.getId() == R.id.relativeLayout3) {
            //do nothing
        } else if (v.getId() == R.id.textView1) {
            // Fragments of type 1 call openPptInfo; every other type sends the file id to the
            // channel.
            if (fragment.type == 1) {
                FileInfo info = fragment.uploadFiles.get(fragment.pendingIndex);
                fragment.openPptInfo(info.fileId, info.showName);
            } else {
                fragment.menuDialog.dismiss();
                FileInfo info = fragment.uploadFiles.get(fragment.pendingIndex);
                fragment.sendToChannel(info.fileId);
            }
        }
    }
}
