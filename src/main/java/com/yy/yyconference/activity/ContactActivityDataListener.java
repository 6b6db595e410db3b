/*
 * On a refresh signal, re-sorts the contact adapter's items in place, redraws the list and sets
 * the count label from the size of the activity's contact list.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.listener.RefreshListener;

import java.util.Collections;

class ContactActivityDataListener implements RefreshListener {

	final ContactActivity activity;

	ContactActivityDataListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		Collections.sort(activity.contactAdapter.getItems());
		activity.contactAdapter.notifyDataSetChanged();
		activity.contactCountView.setText(activity.contacts.size() + "位联系人");
	}
}
