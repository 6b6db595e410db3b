/*
 * Tracks the logo upload during company creation. Success posts message 1000, carrying the logo
 * URL, to the activity's handler, which then creates the channel. Failure closes the progress
 * dialog and shows a failure toast.
 */
package com.yy.yyconference.activity;

import android.os.Message;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.utils.Logger2;

class CreateChannelActivityUploadListener implements FileUploadSession.UploadResultCallback {

	final CreateChannelActivity activity;

	CreateChannelActivityUploadListener(CreateChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(Object o) {
		Logger2.info("上传头像开始");
	}

	@Override
	public void onProgress(int i, Object o) {

	}

	@Override
	public void onSuccess(Object o) {
		// Posting through uiHandler makes createChannel run on that handler's thread rather than
		// on the thread of the upload callback.
		Message message = new Message();
		message.what = 1000;
		message.obj = activity.channelName;
		activity.uiHandler.sendMessage(message);
		Logger2.info("上传头像成功");
	}

	@Override
	public void onCancel(Object o) {
		Logger2.info("upload head image end");
	}

	@Override
	public void onFailure(Object o) {
		Logger2.info("upload head image fail");
		activity.dismissProgress();
		YYConferenceApplication.showToast(activity.getString(R.string.create_company_failed));
	}
}
