/*
 * Any swipe-menu button on a contact row deletes that contact. The menu and button index are
 * ignored, and the position is used directly as the adapter index with no header adjustment.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenu;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenuListView;

class ContactActivitySwipeMenuListener implements SwipeMenuListView.OnMenuItemClickListener{

	final ContactActivity activity;

	ContactActivitySwipeMenuListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		Contact2 contact = (Contact2)activity.contactAdapter.getItem(position);
		activity.deleteContact(contact);
		return false;
	}
}
