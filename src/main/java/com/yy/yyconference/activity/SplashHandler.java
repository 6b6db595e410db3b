/*
 * Shows the splash progress dialog with obj's text for code 9999999, only while the login
 * manager's state is DOING; other codes and a null obj are ignored.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

import com.yy.yyconference.manager.LoginManager;

class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9999999:
			if (msg.obj != null) {
				if (LoginManager.getInstance().getLoginState().getState()
						.compareTo("DOING") == 0) {
					activity.showProgressDialog((String) msg.obj);
				}
			}
			break;
		}
	}
}
