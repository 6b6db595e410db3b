/*
 * Reacts to channel HTTP session callbacks for ChannelMeetingFragment. People counts only redraw
 * rows, and a successful member load refreshes the list. A meeting-list load updates the empty
 * view and, on success, reloads the controls and meetings. The pull-to-refresh spinner stops on
 * every meeting-list result, success or failure.
 */
package com.yy.yyconference.fragment.company;

class ChannelMeetingListener extends
		com.yy.yyconference.session.ChannelHttpSession.EmptyChannelListener {
	final ChannelMeetingFragment fragment;

	ChannelMeetingListener(ChannelMeetingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPeopleCountsLoaded(int companyId) {
		this.fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onCompanyMembersLoaded(boolean success, int companyId) {
        if (success){
            this.fragment.refreshList();
        }
	}

	@Override
	public void onMeetingListLoaded(boolean success, int companyId) {
        this.fragment.updateEmptyState(success);
        if(success){
			this.fragment.refreshMeetingControls();
			this.fragment.requestChannelMeetings();
        }
		this.fragment.mPtrClassicFrameLayout.refreshComplete();
	}
}
