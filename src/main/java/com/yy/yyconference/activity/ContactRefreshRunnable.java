/*
 * Delayed task that ends the contact list's pull-to-refresh animation by calling refreshComplete
 * on the activity's frame layout.
 */
package com.yy.yyconference.activity;

class ContactRefreshRunnable implements Runnable {
    final ContactRefreshHandler handler;

    ContactRefreshRunnable(ContactRefreshHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.contactActivity.mPtrClassicFrameLayout.refreshComplete();
    }
}
