/*
 * Handles a meeting-enter result: on success it opens the live view, otherwise it shows
 * failTextResId as a toast. In both cases it then dismisses the fragment's progress dialog.
 */
package com.yy.yyconference.fragment.company;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.MeetingSession;

class SessionResultListener extends MeetingSession.EmptyMeetingListener {
	final ChannelMeetingFragment fragment;

	SessionResultListener(ChannelMeetingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onEnterMeeting(int meetingId, boolean success, int failTextResId) {
		if (success) {
			this.fragment.openMeetingLive();
		} else {
			YYConferenceApplication.showToast(failTextResId);
		}
		this.fragment.dismissProgress();
	}
}
