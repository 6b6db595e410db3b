/*
 * Forwards the password-change reply to SessionApi's pending handler. JSON bodies go with the
 * MODIFY_PASSWORD message code, and text bodies go as the status code alone.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.session.response.BaseSessionResponseHandler;

import org.json.JSONObject;

/**
 * Sends the reply to whichever handler is in pendingHandler at delivery time, not the one captured
 * at request time.
 */
final class ModifyPasswordCallback extends BaseSessionResponseHandler {
	ModifyPasswordCallback(boolean use) {
		// The flag is passed to the base handler unchanged.
		super(use);
	}

	@Override
	public void onSuccessJson(int statusCode, JSONObject json) {
		SessionApi.sendToHandler(statusCode, SessionApi.pendingHandler,
				SessionApi.MessageCode.MODIFY_PASSWORD, json);

	}

	@Override
	public void onSuccessText(int statusCode, String text) {
		SessionApi.sendWhat(SessionApi.pendingHandler, statusCode);
	}
}
