/*
 * WeChat share button handler that creates the same shared helper as the login button if needed,
 * then calls share on it with the login screen.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.wxapi.WxLoginHelper;

class LoginWeChatShareListener implements View.OnClickListener
{
	final LoginActivity activity;
	
	LoginWeChatShareListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Setup mirrors LoginWeChatLoginListener, so the helper and its listener are created once,
		// whichever button is used first.
		if(activity.wxLoginHelper == null)
		{
			activity.initWxListener();
			activity.wxLoginHelper = new WxLoginHelper();
			activity.wxLoginHelper.setListener(activity.wxListener);
		}
		activity.wxLoginHelper.share(activity);
	}
}
