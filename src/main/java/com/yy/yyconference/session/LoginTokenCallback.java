/*
 * Handles the token-refresh reply from SessionApi.requestTokenRefresh. On resCode 0 it stores the
 * new tokens in the application and then calls the completion listener. Any other reply, including
 * plain text, does nothing.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;

import org.json.JSONObject;

final class LoginTokenCallback extends BaseSessionResponseHandler {
	final SessionApi.CompletionListener callback;
	
	LoginTokenCallback(boolean use, SessionApi.CompletionListener listener) {
		super(use);
		this.callback = listener;
	}

	@Override
	public void onSuccessJson(int statusCode, JSONObject json) {
		// Default -1 makes a reply without resCode a failure, unlike the errCode handlers whose
		// default is 0.
		int resCode = json.optInt("resCode", -1);
		if (resCode == 0) {
			long ts = json.optLong("lgTokenTS");
			String lgToken = json.optString("lgToken");
			String cimToken = json.optString("cimToken");
			// Tokens are stored only when both strings are non-empty and lgTokenTS is nonzero, yet
			// onComplete runs whenever resCode is 0.
			if (lgToken != null && lgToken.length() > 0 &&
					cimToken != null && cimToken.length() > 0 &&
					ts != 0)
				YYConferenceApplication.updateLoginInfo(0, ts, lgToken, null, cimToken);
			if (callback != null)
				callback.onComplete();
		}
	}

	@Override
	public void onSuccessText(int statusCode, String text) {
	}
}
