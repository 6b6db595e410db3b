/*
 * Reads the nested "chr" object of a JSON reply and calls onResult on every RegisterListener of
 * the given RegisterSession. Each call passes chr's errCode, or -1 when it is missing, and the
 * top-level callback field, or null. Replies without chr are dropped; text replies go to
 * session.notifyFailure.
 */
package com.yy.yyconference.session;

import java.util.ArrayList;

import com.yy.yyconference.session.response.BaseSessionResponseHandler;

import org.json.JSONObject;

class RegisterResultCallback extends BaseSessionResponseHandler {
	final RegisterSession session;

	RegisterResultCallback(RegisterSession session, boolean use, String url) {
		super(use, url);
		this.session = session;
	}

	@Override
	public void onSuccessJson(int statusCode, JSONObject json) {
		JSONObject resp = json.optJSONObject("chr");
		if (resp == null)
			return;
		int errCode = resp.optInt("errCode", -1);
		String id = json.optString("callback", null);
		ArrayList<RegisterSession.RegisterListener> listeners = session.listeners;
		for (int i = 0; i < listeners.size(); i++)
			listeners.get(i).onResult(errCode, id);
	}
	
	@Override
	public void onSuccessText(int statusCode, String text) {
		session.notifyFailure(statusCode, text);
	}
}
