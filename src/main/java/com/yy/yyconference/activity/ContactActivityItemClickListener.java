/*
 * Opens a chat with the tapped contact, passing its id, name, avatar URL and contact type to
 * ChatActivity as intent extras.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.utils.Logger2;

class ContactActivityItemClickListener implements AdapterView.OnItemClickListener {

	final ContactActivity activity;

	ContactActivityItemClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		Logger2.debug("onItemClick:"+position);
		// The list position counts header rows, so subtracting the header count maps it onto the
		// adapter index; with one header, position 3 becomes item 2.
		position -= activity.mListView.getHeaderViewsCount();
		// Taps past the last adapter item, such as on a footer row, do nothing.
		if(position < activity.contactAdapter.getCount()) {
			Contact2 contact = (Contact2)activity.contactAdapter.getItem(position);

			Intent intent = new Intent(activity,
					ChatActivity.class);
			intent.putExtra("uId", contact.getId());
			intent.putExtra("nickName", contact.getName());
			intent.putExtra("url", contact.getAvatarUrl());
			intent.putExtra("chatType", contact.getContactType());
			activity.startActivity(intent);
		}
	}
}
