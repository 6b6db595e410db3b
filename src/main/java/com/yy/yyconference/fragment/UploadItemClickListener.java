/*
 * Records the tapped file's index in the fragment and shows the action menu only when that row is
 * an uploaded file.
 */
package com.yy.yyconference.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.upload.FileInfo;
import com.yy.yyconference.upload.UploadManager;

import java.util.List;

class UploadItemClickListener implements AdapterView.OnItemClickListener {

    final UploadFragment fragment;

    UploadItemClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Header rows are subtracted so pendingIndex indexes uploadFiles; with one header, tapping
        // row 3 gives index 2.
        fragment.pendingIndex = i - fragment.mListView.getHeaderViewsCount();

        List<FileInfo> uploadingList = UploadManager.getInstance().getUploadingFiles();
        int uploadingSize = uploadingList.size();
        // With 5 files of which 2 are uploading, uploadedSize is 3, so indexes 0 to 2 get the menu
        // and 3 to 4 do not.
        int uploadedSize = fragment.uploadFiles.size() - uploadingSize;
        // only files already uploaded get the action menu
        if (fragment.pendingIndex < uploadedSize)
            fragment.showUploadMenu();
    }
}
