/*
 * Runs creation steps on the handler's thread: message 1000 creates the channel with the logo URL
 * taken from msg.obj, message 1002 shows the failure, and any other code is ignored.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

class CreateChannelActivityHandler extends Handler {

	final CreateChannelActivity activity;

	CreateChannelActivityHandler(CreateChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			activity.createChannel((String)msg.obj);
			break;
		case 1002:
			activity.showRegisterFailed();
			break;
		default:
			break;
		}
	}
}
