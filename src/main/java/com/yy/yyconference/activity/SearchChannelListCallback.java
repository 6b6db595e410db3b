/*
 * Fills the search results: an empty id list shows the no-result view, a non-empty one shows the
 * list, and both hand the ids to the adapter.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.session.ChannelHttpSession;

import java.util.ArrayList;

class SearchChannelListCallback extends
		ChannelHttpSession.EmptyChannelListener {

	final SearchChannelActivity activity;

	SearchChannelListCallback(SearchChannelActivity activity) {
		this.activity = activity;
	}

	public void onCompaniesFound(ArrayList<Integer> onlineIds) {
		// A null list changes nothing, leaving the earlier results and views as they were.
		if (onlineIds != null) {
			if (onlineIds.size() == 0) {
				activity.noResultView.setVisibility(View.VISIBLE);
				activity.resultList.setVisibility(View.GONE);
			} else {
				activity.noResultView.setVisibility(View.GONE);
				activity.resultList.setVisibility(View.VISIBLE);
			}
			activity.adapter.setItems(onlineIds);
		}
	}
}
