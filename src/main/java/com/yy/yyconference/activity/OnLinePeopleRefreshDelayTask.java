/*
 * Delayed task that ends the online people refresh indicator, scheduled as a timeout when a
 * refresh starts.
 */
package com.yy.yyconference.activity;

class OnLinePeopleRefreshDelayTask implements Runnable {
    final OnLinePeopleRefreshListener parent;

    OnLinePeopleRefreshDelayTask(OnLinePeopleRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.mPtrClassicFrameLayout.refreshComplete();
    }
}
