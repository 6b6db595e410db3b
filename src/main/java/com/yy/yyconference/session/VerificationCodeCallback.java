/*
 * Forwards the reply to SessionApi.requestVerificationCode as an android Message on the handler
 * given with that request. JSON uses what VERIFICATION_CODE with the reply in obj; text uses the
 * HTTP status code as what.
 */
package com.yy.yyconference.session;

import android.os.Handler;

import com.yy.yyconference.session.response.BaseSessionResponseHandler;

import org.json.JSONObject;

/**
 * Sends the reply to the handler that the request was made with.
 */
final class VerificationCodeCallback extends BaseSessionResponseHandler {
	private final Handler handler;

	VerificationCodeCallback(boolean use, Handler handler) {
		super(use);
		this.handler = handler;
	}

	@Override
	public void onSuccessJson(int statusCode, JSONObject json) {
		SessionApi.sendToHandler(statusCode, handler,
				SessionApi.MessageCode.VERIFICATION_CODE, json);
	}

	@Override
	public void onSuccessText(int statusCode, String text) {
		SessionApi.sendWhat(handler, statusCode);
	}
}
