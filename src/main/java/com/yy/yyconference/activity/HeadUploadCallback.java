/*
 * Upload callback for the registration head image. On success it hands the activity's image name
 * to the activity's handler as message 1000. On failure it closes the progress dialog and shows a
 * registration-failure toast. Start, cancel and failure are only logged.
 */
package com.yy.yyconference.activity;

import android.os.Message;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.utils.Logger2;

class HeadUploadCallback implements FileUploadSession.UploadResultCallback {
	private final RegisterInfoActivity activity;
	
	HeadUploadCallback(RegisterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(Object obj) {
		Logger2.info("上传头像开始");
	}

	@Override
	public void onSuccess(Object obj) {
		// The image name is read when success fires, and the registration info handler submits
		// registration with it.
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = activity.imageName;
		activity.handler.sendMessage(msg);
		Logger2.info("上传头像成功");
	}

	@Override
	public void onCancel(Object user) {
		Logger2.info("upload head image end");
	}

	@Override
	public void onFailure(Object user) {
		Logger2.info("upload head image fail");
        activity.dismissProgressDialog();
        YYConferenceApplication.showToast(activity.getString(R.string.register_fail));
	}

	@Override
	public void onProgress(int progress, Object obj) {
	}

}
