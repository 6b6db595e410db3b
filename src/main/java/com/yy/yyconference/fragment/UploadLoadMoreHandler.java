/*
 * Starts loading the next file page and, 3000 ms later, ends the load-more state whether or not
 * the page has arrived.
 */
package com.yy.yyconference.fragment;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

class UploadLoadMoreHandler implements LoadMoreHandler {

    final UploadFragment fragment;

    UploadLoadMoreHandler(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        fragment.loadNextPage();
        fragment.mLoadMoreListViewContainer.postDelayed(new UploadLoadMoreRunnable(this), 3000);
    }
}
