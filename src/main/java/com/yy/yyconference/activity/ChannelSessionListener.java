package com.yy.yyconference.activity;

import com.yy.yyconference.session.ChannelHttpSession;

/**
 * Reacts to channel changes that affect the open meeting.
 */
class ChannelSessionListener extends ChannelHttpSession.EmptyChannelListener {
	final MeetingLiveActivity activity;

	ChannelSessionListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onPeopleCountsLoaded(int companyId) {
		// The company's online counts arrived: show the room's title and count from its meeting.
		activity.refreshMeetingInfo();
	}

	@Override
	public void onCompanyMembersLoaded(boolean flag, int i) {
		activity.updateRoleLayout();
	}

	@Override
	public void onMeetingListLoaded(boolean flag, int i) {
		// The camera state is reapplied only when the meeting list loaded and a room is still loaded.
		if (flag && activity.room != null)
			activity.updateCameraState(activity.cameraViewOn ? 1 : 0);
	}
}
