/*
 * Upload callback for a new meeting logo. On success it posts message 1000 with mLogoUrl to the
 * activity's handler; on failure it shows the upload-failed toast. Start, progress and cancel are
 * ignored.
 */
package com.yy.yyconference.activity;

import android.os.Message;

import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.utils.Logger2;

class LogoUploadListener implements FileUploadSession.UploadResultCallback {

	final MeetingSettingActivity activity;

	LogoUploadListener(MeetingSettingActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onStart(Object obj) {

	}

	@Override
	public void onSuccess(Object obj) {
		// Message 1000 carries the URL built in onMeetingLogoToken. SettingHandler consumes it.
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = activity.mLogoUrl;
		// Posting through mHandler runs the logo update on the handler's thread instead of inside
		// this callback.
		activity.mHandler.sendMessage(msg);
		Logger2.debug("上传头像成功");
	}

	@Override
	public void onProgress(int i, Object obj) {

	}

	@Override
	public void onCancel(Object obj) {

	}

	@Override
	public void onFailure(Object obj) {
		activity.showUploadFailedToast();
	}
}
