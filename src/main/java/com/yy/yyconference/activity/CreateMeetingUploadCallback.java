/*
 * Upload result callback for the meeting logo. On success it posts message 1000 with the logo URL
 * to the activity's uiHandler, which retries meeting creation with that URL. On failure it shows
 * the avatar-failure message directly. Start, progress and cancel events are ignored.
 */
package com.yy.yyconference.activity;

import android.os.Message;

import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.utils.Logger2;

class CreateMeetingUploadCallback implements FileUploadSession.UploadResultCallback
{
	final CreateMeetingActivity activity;
	
	CreateMeetingUploadCallback(CreateMeetingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onStart(Object value){}
	
	// 上传头像成功
	@Override
	public void onSuccess(Object value)
	{
		// Success is handed to the handler instead of being acted on here, so the retry runs on
		// the thread that owns uiHandler.
		Message msg = new Message();
		msg.what = 1000;
		// meetingLogoUrl was set in onMeetingLogoToken before the upload began.
		msg.obj = activity.meetingLogoUrl;
		activity.uiHandler.sendMessage(msg);
		Logger2.info("上传头像成功");
	}

	@Override
	public void onProgress(int progress, Object value){}

	@Override
	public void onCancel(Object value){}

	@Override
	public void onFailure(Object value)
	{
		// 上传头像失败
		activity.showUploadAvatarFailed();
	}
}
