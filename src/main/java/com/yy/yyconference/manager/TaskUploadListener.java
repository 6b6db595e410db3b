/*
 * Follows one storage upload whose tag is the MeetingInfo being uploaded, and turns its events
 * into FileUploadManager state changes and listener calls. A 200 status hands the file to
 * postUpload for registration and reports success. Any other outcome clears the recording flag,
 * drops the file from the list and reports an error.
 */
package com.yy.yyconference.manager;

import com.zalsaza.bs2.Result;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.listener.TaggableListener;
import com.yy.yyconference.utils.Logger2;

class TaskUploadListener extends TaggableListener {
	final UploadCallback owner;

	TaskUploadListener(UploadCallback host) {
		this.owner = host;
	}

	@Override
	public void onStart() {
		if (getTag() != null) {
			Logger2.i("onBeginOfTask" + ((MeetingInfo) getTag()).getCode());
		}
	}

	@Override
	public void onFinish() {
		Logger2.i("onEndOfTask" + ((MeetingInfo) getTag()).getCode());
	}

	@Override
	public void onSuccess(Object result) {
		com.zalsaza.bs2.response.BaseResponse response;
		if (getTag() != null) {
			Logger2.i("onResult" + ((MeetingInfo) getTag()).getCode());

			// A null result counts as failure and falls through to the error path below.
			if (result != null) {
				response = (com.zalsaza.bs2.response.BaseResponse) result;

				Logger2.i("Upload result："
						+ response.toString());

				if (200 == response.getStatusCode()) {
					owner.manager.postUpload((MeetingInfo) getTag());

					for (FileUploadManager.FileUploadListener listener : owner.manager.listeners) {
						listener.onSuccess(getTag());
					}
					// Returning here keeps the file in the list and still recording, since its
					// registration is still pending.
					return;
				}
			}

			((MeetingInfo) getTag()).setRecording(false);
			owner.manager.removeFile((MeetingInfo) getTag());

			for (FileUploadManager.FileUploadListener listener : owner.manager.listeners) {
				listener.onError(getTag());
			}
		}
	}

	@Override
	public void onProgress(int progress) {
		if (getTag() != null) {
			Logger2.i("onProgress:" + progress + ","
					+ ((MeetingInfo) getTag()).getCode());

			((MeetingInfo) getTag()).setAttendeeCount(progress);
			for (FileUploadManager.FileUploadListener listener : owner.manager.listeners) {
				listener.onProgress(progress, getTag());
			}
		}
	}

	@Override
	public void onError(Result result) {
		if (getTag() != null) {
			Logger2.i("OnError"
					+ ((MeetingInfo) getTag()).getCode()
					+ "," + result.getDescription());

			((MeetingInfo) getTag()).setRecording(false);
			// Same failure handling as a non-200 result in onSuccess.
			owner.manager.removeFile((MeetingInfo) getTag());

			for (FileUploadManager.FileUploadListener listener : owner.manager.listeners) {
				listener.onError(getTag());
			}
		}
	}
}
