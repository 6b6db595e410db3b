/*
 * WeChat login button handler. On first use it creates the WeChat helper, calling the activity's
 * initWxListener first so that wxListener can be set on the new helper, and then starts the login.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.wxapi.WxLoginHelper;

class LoginWeChatLoginListener implements View.OnClickListener
{
	final LoginActivity activity;
	
	LoginWeChatLoginListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The helper is shared with the share button, so whichever button is tapped first creates
		// it.
		if(activity.wxLoginHelper == null)
		{
			activity.initWxListener();
			activity.wxLoginHelper = new WxLoginHelper();
			activity.wxLoginHelper.setListener(activity.wxListener);
		}
		activity.wxLoginHelper.login(activity);
	}
}
