/*
 * Pull-to-refresh handler for the meeting list. A pull is allowed only when the fragment's list is
 * at its top. A refresh requests the meeting list, and company info too when the current channel's
 * name is empty. ChannelMeetingListener stops the spinner when the meeting list arrives, and the
 * RefreshCompleteRunnable posted here stops it after 10000 ms in any case.
 */
package com.yy.yyconference.fragment.company;

import android.view.View;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class ChannelPtrHandler implements PtrHandler {

	final ChannelMeetingFragment fragment;

	ChannelPtrHandler(ChannelMeetingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// The fragment's mListView is checked instead of the content argument, so the pull starts
		// only when that list cannot scroll up any further.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.fragment.mListView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		ConferenceSession channel = ChannelManager.getInstance()
				.getCurrentChannel();
		// Company info is fetched only for a current channel whose name is the empty string; with
		// no current channel it is skipped, but the meeting-list request below still goes out.
		if (channel != null && channel.getName().equals("")) {
			ChannelHttpSession.getInstance().getCompanyInfo(
					this.fragment.getActivity(), YYConferenceApplication.mUid,
					YYConferenceApplication.mLgTokenTS,
					YYConferenceApplication.mLgToken,
					String.valueOf(ChannelManager.getInstance()
							.getCurrentChannelId()));
		}
		ChannelHttpSession.getInstance().getMeetingList(
				this.fragment.getActivity(), YYConferenceApplication.mUid,
				YYConferenceApplication.mLgTokenTS,
				YYConferenceApplication.mLgToken,
				ChannelManager.getInstance().getCurrentChannelId(), true);

		// A second refreshComplete after the meeting list has already arrived is harmless, so this
		// timer is not cancelled.
		this.fragment.mPtrClassicFrameLayout.postDelayed(
				new RefreshCompleteRunnable(this), 10000);
	}
}
