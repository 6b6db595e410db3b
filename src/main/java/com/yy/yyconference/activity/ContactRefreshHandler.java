/*
 * Pull-to-refresh handler for the contact list. A pull is allowed only when the activity's list
 * view can be pulled down. Starting a refresh asks BuddyManager to fetch the buddy list and
 * schedules the refresh indicator to close ten seconds later.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.session.BuddyManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class ContactRefreshHandler implements PtrHandler {
    final ContactActivity contactActivity;

    ContactRefreshHandler(ContactActivity activity) {
        this.contactActivity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View headView) {
        // The passed content view is ignored; the activity's own list view decides.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, contactActivity.mListView, headView);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        BuddyManager.getInstance().fetchBuddyList();
        // The 10000 ms completion is posted unconditionally and does not wait for the fetch
        // result.
        contactActivity.mPtrClassicFrameLayout.postDelayed(new ContactRefreshRunnable(this), 10000L);
    }
}
