package com.yy.yyconference.fragment;

import android.util.Log;

import com.yy.yyconference.upload.UploadManager;

/**
 * Refreshes the upload list view as upload state changes.
 */
class UploadStatusListener implements UploadManager.UploadListener {

    final UploadFragment fragment;

    UploadStatusListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTokenReceived(Object tag) {
        Log.e("xiaoming", "onUploadStart");
        // The adapter may not exist yet when an upload event arrives, so the refresh is skipped
        // then.
        if (fragment.fileAdapter != null) {
            fragment.fileAdapter.notifyDataSetChanged();
        }
        // The file has just joined the manager's in-flight list, which the list takes in only on a
        // reload; the list's index math counts on both holding the same uploads.
        fragment.mListView.post(fragment::loadFirstPage);
    }

    @Override
    public void onUploadSuccess(Object tag) {
        Log.e("xiaoming", "onUploadSuccess");
        if (fragment.fileAdapter != null) {
            fragment.fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Progress is only logged; the list is not redrawn for each tick.
     */
    @Override
    public void onProgress(int progress, Object tag) {
        Log.e("xiaoming", "onUploadProgress = " + progress);
    }

    @Override
    public void onUploadFail(Object tag) {
        Log.e("xiaoming", "onUploadFail");
        if (fragment.fileAdapter != null) {
            fragment.fileAdapter.notifyDataSetChanged();
        }
        // The failed file has left the manager's in-flight list: reload the list without it.
        fragment.mListView.post(fragment::loadFirstPage);
    }

    /**
     * Success and failure both reload the first page so the list matches the server either way.
     * The add result arrives on the upload thread, so the reload is started from the list's
     * thread, where its reply then updates the views.
     */
    @Override
    public void onFileAdded(Object obj) {
        Log.e("xiaoming", "onAddFileSuccess");
        fragment.mListView.post(fragment::loadFirstPage);
    }

    @Override
    public void onFileAddFailed(Object obj) {
        Log.e("xiaoming", "onAddFileFail");
        fragment.mListView.post(fragment::loadFirstPage);
    }
}
