/*
 * Closing clears the query, sets result code 0 with no data, and finishes, unlike an item pick,
 * which returns 100.
 */
package com.yy.yyconference.activity;

import android.view.View;

class SearchChannelCloseClickListener implements View.OnClickListener

{
	final SearchChannelActivity activity;

	SearchChannelCloseClickListener(SearchChannelActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.searchInput.setText("");
		activity.setResult(0);
		activity.finish();
	}
}
