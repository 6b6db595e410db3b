/*
 * Action callback that tells the new buddy adapter its data changed. buddyAdapter must already be
 * set when this runs, because it is used without a null check.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.listener.ActionCallback;

class NewBuddyDataChangeListener implements ActionCallback {
    final NewBuddyActivity activity;

    NewBuddyDataChangeListener(NewBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.buddyAdapter.notifyDataSetChanged();
    }
}
