/*
 * Handles FileHttpSession replies for the upload flow. The add-file reply supplies storage
 * credentials and starts the upload. The detailed-registration reply ends the file's time in the
 * in-progress list.
 */
package com.yy.yyconference.manager;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.listener.TaggableListener;
import com.yy.yyconference.session.FileHttpSession;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

class UploadCallback extends FileHttpSession.EmptyFileSessionListener {
	final FileUploadManager manager;

	UploadCallback(FileUploadManager host) {
		this.manager = host;
	}

	// Receives the BS2 bucket and token for a file and starts its upload
	@Override
	public void onUploadFile(JSONObject obj, Object extra) {
		if (extra != null) {
			MeetingInfo file = (MeetingInfo) extra;

			// org.json's optString returns an empty string for a missing key, so missing
			// credentials are not caught here.
			String fileId = obj.optString("BS2Bucket");
			file.setPassword(fileId);

			fileId = obj.optString("BS2Token");
			file.setPin(fileId);

			fileId = obj.optString("realName");
			file.setName(fileId);

			int res = obj.optInt("resCode", -1);
			// resCode 0 starts a fresh upload. 6 skips the upload and goes straight to
			// registration through postUpload. Any other code, including the default -1 for a
			// missing key, does nothing.
			if (res != 0 && res == 6) {
				manager.postUpload(file);
			} else if (res == 0) {
				long uid = YYConferenceApplication.mUid;
				manager.uploader.init(YYConferenceApplication.mAppKey, uid,
						file.getPassword(), file.getPin());
				TaggableListener l = new TaskUploadListener(this);
				l.setTag(file);

				// The file joins the list only after uploadImageBean accepts it, so a rejected
				// start leaves no entry and triggers no listener call.
				boolean rst = manager.uploader.uploadImageBean(file, l);

				if (rst) {
					file.setRecording(true);

					manager.addFile(file);
					for (FileUploadManager.FileUploadListener listener : manager.listeners) {
						listener.onBegin(file);
					}
				} else {
					Logger2.d("upload fail, rst is false");
				}
			}
		}
	}

	@Override
	public void onUploadFileResult(boolean flag, JSONObject obj, Object extra) {
		if (extra != null) {
			// The file leaves the list whatever the outcome. On failure, listeners get
			// onAddFailed, possibly with a null extra.
			manager.removeFile((MeetingInfo) extra);
		}

		if (flag) {
			if (extra != null) {
				((MeetingInfo) extra).setRecording(false);
				for (FileUploadManager.FileUploadListener listener : manager.listeners) {
					listener.onAdded(extra);
				}

				Logger2.i("onAddFile"
						+ ((MeetingInfo) extra).getCode());
			}
		} else {
			for (FileUploadManager.FileUploadListener listener : manager.listeners) {
				listener.onAddFailed(extra);
				Logger2.i("onAddFile fail");
			}
		}
	}
}
