/*
 * Pull to refresh handler for the new buddy list. It allows a pull only when the list is scrolled
 * to its top, and it ends the refresh either at once or after a timeout.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.manager.BuddyManager;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class NewBuddyRefreshListener implements PtrHandler {

    final NewBuddyActivity activity;

    NewBuddyRefreshListener(NewBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View listView, View view2) {
        // The check uses activity.listView instead of the listView argument.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, view2);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // When refreshNewBuddies returns true, the indicator is ended after 10 * 1000 = 10000 ms
        // unless the load callback ends it sooner. When it returns false, the indicator ends now.
        boolean result = BuddyManager.getInstance().refreshNewBuddies(true);
        if (result) {
            // 10秒后结束刷新状态
            activity.refreshLayout.postDelayed(new NewBuddyRefreshDelayTask(NewBuddyRefreshListener.this), 10 * 1000);
        } else {
            activity.refreshLayout.refreshComplete();
        }
    }

}
