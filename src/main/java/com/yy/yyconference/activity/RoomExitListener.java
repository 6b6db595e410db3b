/*
 * Closes MeetingLiveActivity once the room service reports a successful exit (result 0); any other
 * result leaves it open.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.session.RoomHttpSession;

class RoomExitListener extends RoomHttpSession.RoomListenerAdapter {
	final MeetingLiveActivity activity;

	RoomExitListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onMeetingExited(int result) {
		if (result == 0)
			activity.finish();
	}
}
