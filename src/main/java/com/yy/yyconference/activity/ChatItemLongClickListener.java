/*
 * Long-pressing a chat row opens a bottom sheet with one copy button, which hands that row's label
 * text to CopyTextListener.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.R;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.data.DisplayItem;

class ChatItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final MeetingLiveActivity activity;

	ChatItemLongClickListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
		// The label is turned into a String now, so the copy uses the text as it was at press
		// time.
		String text = ((DisplayItem) activity.chatAdapter.getItem(i)).getLabel().toString();
		CustomerDialog.BottomSheetBuilder customerdialogbuilder = new CustomerDialog.BottomSheetBuilder(activity);
		customerdialogbuilder.addButton(activity.getString(R.string.copy), new CopyTextListener(this, text));
		customerdialogbuilder.create().show();
		// Returning false reports the long click to the list as not consumed.
		return false;
	}
}
