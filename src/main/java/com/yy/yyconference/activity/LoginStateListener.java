package com.yy.yyconference.activity;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.session.ZalsaZaLiveSession;

/**
 * On logout a seated member showing PPT closes the PPT before the live session logs out.
 */
class LoginStateListener extends LoginManager.LoginAdapter {
	final MeetingLiveActivity activity;

	LoginStateListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onLogout() {
		if (activity.room != null && activity.room.containsSlot(YYConferenceApplication.mUid) && activity.pptShown)
			activity.closePpt();
		ZalsaZaLiveSession.getInstance().logout();
	}
}
