/*
 * When user info finishes loading, re-sorts and redraws the contact list, updates the count label
 * and ends the pull-to-refresh animation.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.session.UserHttpSession;

import java.util.Collections;

class ContactActivityUserSessionCallback extends UserHttpSession.EmptyUserListener {

	final ContactActivity activity;

	ContactActivityUserSessionCallback(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUsersInfoLoaded() {
		// Skipped entirely while the adapter is not yet set, so the refresh indicator is left as
		// it is in that case.
		if (activity.contactAdapter != null) {
			Collections.sort(activity.contactAdapter.getItems());
			activity.contactAdapter.notifyDataSetChanged();
			activity.contactCountView.setText(activity.contacts.size() + "位联系人");
			activity.mPtrClassicFrameLayout.refreshComplete();
		}
	}
}
