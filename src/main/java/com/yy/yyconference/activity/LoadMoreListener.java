/*
 * Load-more handler for the online people list. It asks for the next batch of online users in the
 * current channel, then schedules a fallback task that ends the load-more state ten seconds later.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.RoomHttpSession;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

class LoadMoreListener implements LoadMoreHandler {
	final OnLinePeopleActivity activity;
	
	LoadMoreListener(OnLinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(LoadMoreContainer container) {
		Meeting channel = ChannelManager.getInstance().getCurrentChannelInfo();
		if (channel != null) {
			// The page size is 20, and the last argument is the count of ids already held; for
			// example, 40 loaded ids pass 40.
			RoomHttpSession.getInstance().getOnlineUserList(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, 
					channel.getCompanyId(), channel.getMeetingId(), 20, channel.getSelectedIds().size());
		}
		// The fallback is posted even when there is no channel and no request went out.
		activity.mLoadMoreListViewContainer.postDelayed(new LoadMoreFinishTask(this), 10000);
	}

}
