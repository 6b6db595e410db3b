/*
 * Handler for the settings screen: message 1000 applies the logo URL in obj, message 1002 shows
 * the upload-failed toast, and any other message is ignored.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {
	final MeetingSettingActivity activity;

	SettingHandler(MeetingSettingActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1000:
			// obj must be a String; LogoUploadListener sends mLogoUrl.
			activity.updateMeetingLogo((String) message.obj);
			break;
		case 1002:
			activity.showUploadFailedToast();
			break;
		}
	}
}
