package com.yy.yyconference.activity;

import com.yy.yyconference.session.ChannelHttpSession;

import java.util.ArrayList;

class SearchChannelListCallback extends
		ChannelHttpSession.EmptyChannelListener {

	final SearchChannelActivity activity;

	SearchChannelListCallback(SearchChannelActivity activity) {
		this.activity = activity;
	}

	/**
	 * A null list leaves the view unchanged. An empty list shows the empty view and hides the
	 * results, using 0 VISIBLE and 8 GONE.
	 */
	public void onOnlineIdsUpdated(ArrayList<Integer> onlineIds) {
		if (onlineIds != null) {
			if (onlineIds.size() == 0) {
				activity.noResultView.setVisibility(0);
				activity.resultList.setVisibility(8);
			} else {
				activity.noResultView.setVisibility(8);
				activity.resultList.setVisibility(0);
			}
			activity.adapter.setItems(onlineIds);
		}
	}
}
