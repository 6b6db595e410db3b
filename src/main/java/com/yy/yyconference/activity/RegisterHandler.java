/*
 * Handler for the registration screen that advances the verification countdown on message 4096 and
 * ignores every other message code.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler {
	private final RegisterActivity activity;
	
	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 4096:
            	activity.updateCountdown();
                break;
            default:
                break;
        }
	}

}
