/*
 * Delayed task that ends the new buddy refresh indicator, used as a timeout after a refresh
 * starts.
 */
package com.yy.yyconference.activity;

class NewBuddyRefreshDelayTask implements Runnable {
    final NewBuddyRefreshListener presenter;

    NewBuddyRefreshDelayTask(NewBuddyRefreshListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.activity.refreshLayout.refreshComplete();
    }
}
