/*
 * Interprets the JSON reply to the login posted by SessionApi.requestJoin and reports it to the
 * shared session listeners. An errCode of 0 passes the reply to notifyResult. Each known failure
 * code gets its own message before notifyFailure, and text replies fail with the HTTP status.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

final class RegisterCheckCallback extends BaseSessionResponseHandler {
	RegisterCheckCallback(boolean use) {
		super(use);
	}

	@Override
	public void onSuccessJson(int statusCode, JSONObject json) {
		int errCode = json.optInt("errCode");
		
		if (errCode == 0) {
			SessionApi.notifyResult(json);
		} else if (errCode == 1180002) {
			String errMsg = json.optString("errMsg");
			Logger2.info(errMsg);
			if (errMsg != null) {
				if (errMsg.equals("not found user")) {
					SessionApi.notifyFailure(YYConferenceApplication.context()
							.getString(R.string.account_error), errCode);
					return;
				} else if (errMsg.length() > 0) {
					SessionApi.notifyFailure(errMsg, errCode);
					return;
				}
			}
			// Reached when errMsg is empty; the description field, or an empty string, becomes the
			// message.
			SessionApi.notifyFailure(json.optString("description"), errCode);
		} else if (errCode == 1180021) {
			// errMsg is read only for the log; the user always sees the same fixed message for
			// this code.
			String errMsg = json.optString("errMsg");
			Logger2.info(errMsg);
			SessionApi.notifyFailure("该账号未注册", errCode);
		} else {
			String errMsg = json.optString("errMsg");
			Logger2.info("unhandle the error code :" + errCode + " error msg:"
					+ errMsg);
			// Any other code yields the login_fail text with "错误码:" and the code appended.
			SessionApi.notifyFailure(
					YYConferenceApplication.context().getString(
							R.string.login_fail)
							+ "错误码:" + errCode, errCode);
		}
	}

	@Override
	public void onSuccessText(int statusCode, String text) {
		SessionApi.notifyFailure(text, statusCode);
	}
}
