/*
 * Registers an uploaded file with the current channel's selected meeting, running on the
 * application's upload handler thread through postUpload. The stored file URL is built from the
 * bucket kept in the file's password field plus its name, and the token kept in its pin field is
 * sent with it. The file itself goes last, as in uploadFile.
 */
package com.yy.yyconference.manager;

import android.content.Context;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.session.FileHttpSession;

class UploadTask implements Runnable {
	final FileUploadManager manager;
	final MeetingInfo file;

	UploadTask(FileUploadManager host, MeetingInfo file) {
		this.manager = host;
		this.file = file;
	}

	@Override
	public void run() {
		Context context = YYConferenceApplication.context();
		long uid = YYConferenceApplication.mUid;
		long did = YYConferenceApplication.mLgTokenTS;
		String token = YYConferenceApplication.mLgToken;
		String fileId = file.getCode();
		String name = file.getName();
		String realName = YYConferenceApplication.getBS2FileUrl(file.getPassword()) + name;
		int channelId = ChannelManager.getInstance().getCurrentChannelId();
		String bs2Token = file.getPin();
		long isoTime = file.getCreatedAt();

		ConferenceSession channel = ChannelManager.getInstance().getChannel(channelId);

		int type = 2;
		String sourceFile = file.getLocation();
		FileHttpSession.getInstance().addMeetingFileDetailed(
				context, uid, did, token, fileId, name, realName, channelId,
				bs2Token, isoTime, channel.getSelectedMeetingId(), type, sourceFile, file);
	}
}
