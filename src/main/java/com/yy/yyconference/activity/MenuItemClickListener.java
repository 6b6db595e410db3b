/*
 * Dispatches taps in the more-menu popup to a MeetingLiveActivity action chosen by the item's
 * type. The popup is dismissed after every tap, including taps on types that match no branch.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.adapter.MenuAdapter;

class MenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final MeetingLiveActivity activity;

	MenuItemClickListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// The item is looked up in moreMenuAdapter at the tapped position, so the adapter's order
		// decides which action a row runs.
		MenuAdapter.MenuItem menuitem = activity.moreMenuAdapter.getItem(i);
		if (menuitem.type == MenuAdapter.ITEM_PASSWORD) {
			activity.togglePassword();
		} else if (menuitem.type == MenuAdapter.ITEM_SHARE) {
			activity.showShareDialog();
		} else if (menuitem.type == 3) {
			activity.showSwitchModeDialog();
		} else if (menuitem.type == MenuAdapter.ITEM_MEETING_CONTROL) {
			// Meeting control needs a loaded room for the meeting id. Without one only the popup closes.
			if (activity.room != null)
				activity.openSettings(activity.room.getMeetingId());
		} else if (menuitem.type == MenuAdapter.ITEM_EXIT) {
			activity.showExitDialog();
		}
		// The dismiss sits after every branch, so opening a dialog or settings also closes the
		// popup.
		activity.morePopup.dismiss();
	}
}
