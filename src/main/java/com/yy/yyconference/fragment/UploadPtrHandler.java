/*
 * Pull-to-refresh handler for the file list. Pulling is allowed only when mListView can be pulled
 * down. A refresh reloads the first page and closes the spinner 3000 ms later, whether or not the
 * reply has arrived.
 */
package com.yy.yyconference.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class UploadPtrHandler implements PtrHandler {

    final UploadFragment fragment;

    UploadPtrHandler(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.mListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.loadFirstPage();
        fragment.mPtrClassicFrameLayout.postDelayed(new UploadPtrRefreshRunnable(this), 3000);
    }
}
