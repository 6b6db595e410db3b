package com.yy.yyconference.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.yy.yyconference.utils.Logger2;

import java.util.Map;

/**
 * WeChat sign-in and share for the login screen. The WeChat SDK is not part of this build, so a
 * request made here reaches no WeChat client and is reported back as cancelled.
 */
public class WxLoginHelper {

	public interface WxLoginListener {
		/**
		 * code is the authorisation code; tokens holds "appid", "openid" and "access_token".
		 */
		void onAuthSuccess(String code, Map<String, String> tokens);

		void onAuthDenied(String code);

		void onAuthCancelled(String code);
	}

	private WxLoginListener listener;

	public void setListener(WxLoginListener listener) {
		this.listener = listener;
	}

	public void login(Activity activity) {
		Logger2.info("wechat login: no WeChat client");
		if (listener != null) {
			listener.onAuthCancelled(null);
		}
	}

	public void share(Activity activity) {
		Logger2.info("wechat share: no WeChat client");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
