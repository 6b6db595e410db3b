/*
 * Delayed task that completes the file list's pull-to-refresh, reaching the layout through the
 * handler that posted it.
 */
package com.yy.yyconference.fragment;

class UploadPtrRefreshRunnable implements Runnable {

    final UploadPtrHandler handler;

    UploadPtrRefreshRunnable(UploadPtrHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.mPtrClassicFrameLayout.refreshComplete();
    }
}
