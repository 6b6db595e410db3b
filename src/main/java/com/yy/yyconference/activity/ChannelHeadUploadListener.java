package com.yy.yyconference.activity;

import android.os.Message;

import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.utils.Logger2;

class ChannelHeadUploadListener implements FileUploadSession.UploadResultCallback {
	private final ChannelInfoActivity activity;
	
	ChannelHeadUploadListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(Object obj) {
	}

	@Override
	public void onSuccess(Object obj) {
		// 1000 is the what code the handler acts on; the payload is the activity's logoUrl at
		// the time of success.
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = activity.logoUrl;
		activity.uiHandler.sendMessage(msg);
		Logger2.info("上传头像成功");
	}

	@Override
	public void onCancel(Object obj) {
	}

	@Override
	public void onFailure(Object obj) {
		// onStart, onFinish and onProgress are left empty; only success and failure act.
		activity.showUploadFailed();
	}

	@Override
	public void onProgress(int progress, Object obj) {
	}

}
