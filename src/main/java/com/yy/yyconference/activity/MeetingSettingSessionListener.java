/*
 * Handles room-service replies for the meeting settings screen. It closes the screen after a
 * successful exit or removal and refreshes it after a property change. When a logo upload token
 * arrives, it logs into the upload session and starts uploading the chosen file.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.session.RoomHttpSession;

class MeetingSettingSessionListener extends RoomHttpSession.RoomListenerAdapter {

	final MeetingSettingActivity activity;

	MeetingSettingSessionListener(MeetingSettingActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onMeetingExited(int result) {
		// Only result 0 closes the screen.
		if (result == 0) {
			activity.finish();
		}
	}

	@Override
	public void onMeetingPropertySet(boolean flag) {
		activity.refreshView();
	}

	@Override
	public void onMeetingLogoToken(String fileKey, String uploadUrl, String fileToken) {
		// With no chosen file name, no upload starts and the failure toast shows instead.
		if (activity.mLogoFileName != null) {
			activity.mLogoUrl = YYConferenceApplication.getBS2FileUrl(uploadUrl) + activity.mLogoFileName;
			AppSessionManager.getInstance().loginWithCredential(uploadUrl, fileToken);
			// The callback is set before uploadFile so the result reaches mSessionListener; a
			// false return from uploadFile is treated as a failed upload.
			AppSessionManager.loginSession.setCallback(activity.mSessionListener);
			if (!AppSessionManager.loginSession.uploadFile(activity.mLogoFile, fileKey))
				activity.showUploadFailedToast();
		} else {
			activity.showUploadFailedToast();
		}
	}

	@Override
	public void onMeetingRemoved(boolean flag) {
		if (flag)
			activity.finish();
	}

}
