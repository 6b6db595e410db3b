/*
 * Forwards the password-policy reply to SessionApi's pending handler. JSON replies go with
 * PASSWORD_STRATEGY, and text replies are reduced to a bare status-code message.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.session.response.BaseSessionResponseHandler;

import org.json.JSONObject;

/**
 * Sends the reply to whichever handler is in pendingHandler when the response arrives, which may
 * not be the handler the request was made with.
 */
final class PasswordStrategyCallback extends BaseSessionResponseHandler {
	PasswordStrategyCallback(boolean use) {
		super(use);
	}

	@Override
	public void onSuccessJson(int statusCode, JSONObject json) {
		SessionApi.sendToHandler(statusCode, SessionApi.pendingHandler,
				SessionApi.MessageCode.PASSWORD_STRATEGY, json);
	}

	@Override
	public void onSuccessText(int statusCode, String text) {
		// A text body carries no message code, so the receiving handler sees only statusCode.
		SessionApi.sendWhat(SessionApi.pendingHandler, statusCode);
	}
}
