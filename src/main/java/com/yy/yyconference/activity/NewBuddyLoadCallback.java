/*
 * Ends the pull to refresh on the new buddy screen when user info finishes loading, first
 * refreshing the list if its adapter exists.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.session.UserHttpSession;

class NewBuddyLoadCallback extends UserHttpSession.EmptyUserListener {
    final NewBuddyActivity activity;

    NewBuddyLoadCallback(NewBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsersInfoLoaded() {
        if (activity.buddyAdapter != null) {
            activity.buddyAdapter.notifyDataSetChanged();
        }
        // This runs even when the adapter is null, so the refresh indicator is always stopped
        // here.
        activity.refreshLayout.refreshComplete();
    }
}
