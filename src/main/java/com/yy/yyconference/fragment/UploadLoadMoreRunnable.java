/*
 * Ends the load-more footer with loadMoreFinish(false, true), reaching the container through the
 * handler that posted it.
 */
package com.yy.yyconference.fragment;

class UploadLoadMoreRunnable implements Runnable {

    final UploadLoadMoreHandler handler;

    UploadLoadMoreRunnable(UploadLoadMoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.mLoadMoreListViewContainer.loadMoreFinish(false, true);
    }
}
