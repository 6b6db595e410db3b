/*
 * Long-pressing a contact row asks the activity to delete that contact, after shifting the list
 * position past the header rows.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.data.Contact2;

class ContactActivityItemLongClickListener implements AdapterView.OnItemLongClickListener{

	final ContactActivity activity;

	ContactActivityItemLongClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
		position -= activity.mListView.getHeaderViewsCount();
		if(position < activity.contactAdapter.getCount()) {
			Contact2 contact = (Contact2)activity.contactAdapter.getItem(position);
			activity.deleteContact(contact);
		}
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
