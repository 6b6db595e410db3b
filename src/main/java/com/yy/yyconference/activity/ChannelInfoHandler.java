/*
 * Forwards messages to the owning activity: what 1000 casts obj to a String for
 * handleUploadSuccess, 1002 calls showUploadFailed, and any other code is dropped.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

class ChannelInfoHandler extends Handler {

	final ChannelInfoActivity activity;

	ChannelInfoHandler(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			activity.handleUploadSuccess((String) msg.obj);
			break;
		case 1002:
			activity.showUploadFailed();
			break;
		}
	}
}
