/*
 * Picking a result clears the query, returns that item's channel id under "ChannelID" with result
 * code 100, and finishes.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchChannelItemClickListener implements
		AdapterView.OnItemClickListener {

	final SearchChannelActivity activity;

	SearchChannelItemClickListener(SearchChannelActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's items must be Integers, as the search callback passes them in.
		Integer channelId = (Integer) activity.adapter.getItem(position);
		activity.searchInput.setText("");
		Intent i = new Intent();
		i.putExtra("ChannelID", channelId);
		activity.setResult(100, i);
		activity.finish();
	}
}
