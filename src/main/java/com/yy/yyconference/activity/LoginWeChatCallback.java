/*
 * WeChat login listener. On authorization success it takes appid, openid and access_token from the
 * token map, sets the activity's flag to true, and starts a user login with those values and the
 * auth code. Denial and cancellation are ignored.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.wxapi.WxLoginHelper;

import java.util.Map;

class LoginWeChatCallback implements WxLoginHelper.WxLoginListener
{
	final LoginActivity activity;
	
	LoginWeChatCallback(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	//微信登录状态回调
    @Override
    public void onAuthSuccess(String code,Map<String,String> tokens)
    {
    	// A missing key yields null from the map, and that null is passed on to startUserLogin
    	// unchanged.
    	String appid = tokens.get("appid");
    	String openid = tokens.get("openid");
    	String access_token = tokens.get("access_token");
    	activity.flag = true;
        LoginManager.getInstance().startUserLogin(code,appid,openid,access_token);
    }

    @Override
    public void onAuthDenied(String code)
    {
    }
    
    @Override
    public void onAuthCancelled(String code)
    {
    }
}
