/*
 * Exit-dialog confirm action: closes the PPT, tells the room service the user left if a room is
 * loaded, then finishes the activity.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.RoomHttpSession;

class LeaveMeetingListener implements android.content.DialogInterface.OnClickListener {
	final MeetingLiveActivity activity;

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.confirmClosePpt(true);
		if (activity.room != null)
			RoomHttpSession.getInstance().exitMeeting(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), activity.room.getMeetingId(), false);
		// finish runs right after the exit request is sent, without waiting for a reply, so the
		// activity closes even when no room was loaded.
		activity.finish();
		dialoginterface.dismiss();
	}

	LeaveMeetingListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}
}
