/*
 * Handler for registration info. Message 1000 submits registration, taking the message's string as
 * the head image name, as sent by the upload callback. Message 1002 reports failure, and other
 * codes are ignored.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

class RegisterInfoHandler extends Handler {
	private final RegisterInfoActivity activity;
	
	RegisterInfoHandler(RegisterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 1000:
        	activity.submitRegistration((String) msg.obj);
            break;
        case 1002:
        	activity.onRegisterFailed();
            break;
        default:
            break;
        }
    }

}
