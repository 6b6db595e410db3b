/*
 * Handler for the login screen. Message 10000 shows a progress dialog with the String in obj, but
 * only while the login manager's state is still "DOING", so a message that arrives after login has
 * ended is dropped.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

import com.yy.yyconference.manager.LoginManager;

class LoginHandler extends Handler
{
	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 10000:
				if(LoginManager.getInstance().getLoginState().getState()
						.equals("DOING"))
				{
					activity.showProgressDialog((String)msg.obj);
				}
				break;
		}
	}
}
