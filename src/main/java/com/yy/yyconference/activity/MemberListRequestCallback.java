/*
 * Room HTTP listener for the online people screen. It closes the screen when a meeting exit
 * reports page 0. On member-list replies it reloads the adapter from the current channel and ends
 * both the refresh and load-more states.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.RoomHttpSession;

import java.util.LinkedList;

class MemberListRequestCallback extends RoomHttpSession.RoomListenerAdapter {
	private final OnLinePeopleActivity activity;
	
	MemberListRequestCallback(OnLinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMeetingExited(int currentPage) {
		if (currentPage == 0) {
			activity.finish();
		}
	}

	@Override
	public void onMemberListLoaded(boolean success, int pageNo, int realMemberCount, boolean bHasNextPage) {
		if (success) {
			Meeting channel = ChannelManager.getInstance().getCurrentChannelInfo();
			// Even without a channel, both indicators are closed so they do not keep spinning.
			if (channel == null) {
				activity.mPtrClassicFrameLayout.refreshComplete();
				activity.mLoadMoreListViewContainer.loadMoreFinish(false, bHasNextPage);
				return;
			}
			LinkedList<Long> members = channel.getSelectedIds();
			activity.onlineAdapter.setItems(members);
			// An empty id list reports an empty load-more result, and the more-pages flag comes
			// straight from the reply.
			activity.mLoadMoreListViewContainer.loadMoreFinish(members.isEmpty(), bHasNextPage);
			activity.onlineAdapter.notifyDataSetChanged();
			activity.mPtrClassicFrameLayout.refreshComplete();
		} else {
			// On failure both indicators are ended and the list is left as it was.
			activity.mPtrClassicFrameLayout.refreshComplete();
			activity.mLoadMoreListViewContainer.loadMoreFinish(false, bHasNextPage);
		}
	}

}
