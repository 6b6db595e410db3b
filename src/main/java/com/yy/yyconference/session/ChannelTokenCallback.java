/*
 * Handles the reply to SessionApi.requestOpToken. On resCode 0 the token goes straight to the
 * listener supplied with that request. Any other code sends a generic login failure to the shared
 * session listeners.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

final class ChannelTokenCallback extends BaseSessionResponseHandler {
	final SessionApi.TokenListener tokenListener;
	
	ChannelTokenCallback(boolean use, String url, SessionApi.TokenListener listener) {
		super(use, url);
		this.tokenListener = listener;
	}

	@Override
	public void onSuccessJson(int statusCode, JSONObject json) {
		int resCode = json.optInt("resCode");
		// A reply without resCode reads as 0, so the listener may receive an empty token.
		if (resCode == 0) {
			String token = json.optString("token");
			tokenListener.onToken(token);
		} else {
			Logger2.e("getChannelCloudTokenReq failed! error code: %d", resCode);
			// The failure carries the HTTP status, not resCode; resCode appears only in the log.
			SessionApi.notifyFailure(YYConferenceApplication.context()
					.getString(R.string.login_fail), statusCode);
		}
	}

	@Override
	public void onSuccessText(int statusCode, String text) {
		SessionApi.notifyFailure(text, statusCode);
	}
}
