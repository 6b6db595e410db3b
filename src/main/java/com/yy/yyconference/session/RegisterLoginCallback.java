/*
 * Delivers the login outcome in a JSON reply to each RegisterListener of the given
 * RegisterSession. errCode comes from the nested chr object, and a reply without chr is dropped.
 * On 0 each listener gets the uid from userInfo plus the top-level token fields; any other code
 * reaches onLogin with 0, -1 and nulls. Text replies go to session.notifyFailure.
 */
package com.yy.yyconference.session;

import java.util.ArrayList;

import com.yy.yyconference.session.response.BaseSessionResponseHandler;

import org.json.JSONObject;

class RegisterLoginCallback extends BaseSessionResponseHandler {
	final RegisterSession session;

	RegisterLoginCallback(RegisterSession session, boolean use, String url) {
		super(use, url);
		this.session = session;
	}

	@Override
	public void onSuccessJson(int statusCode, JSONObject json) {
		JSONObject resp = json.optJSONObject("chr");
		if (resp == null)
			return;
		int errCode = resp.optInt("errCode", -1);
		if (errCode == 0) {
			JSONObject userInfo = json.optJSONObject("userInfo");
			long uid = userInfo.optLong("uid", 0);
			// Absent fields arrive as defaults: lgTokenTS -1, the three token strings null.
			long lgTokenTS = json.optLong("lgTokenTS", -1);
			String lgToken = json.optString("lgToken", null);
			String token = json.optString("token", null);
			String cimToken = json.optString("cimToken", null);
			ArrayList<RegisterSession.RegisterListener> listeners = session.listeners;
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i)
						.onLogin(errCode, uid, lgTokenTS, lgToken, cimToken,
								token);
		} else {
			// The failure call keeps the success signature, so listeners must treat uid 0,
			// timestamp -1 and null tokens as "no login".
			ArrayList<RegisterSession.RegisterListener> listeners = session.listeners;
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onLogin(errCode, 0, -1, null, null, null);
		}
	}

	@Override
	public void onSuccessText(int statusCode, String text) {
		session.notifyFailure(statusCode, text);
	}
}
