/*
 * Reads the JSON reply to SessionApi.requestLoginExtended, following the same rules as the handler
 * for requestLogin. errCode 0 goes to notifyResultFiltered with the silent flag. Failures go to
 * notifyFailure unless silent. The three codes in the third branch instead make a silent request
 * show a toast and log out through LoginManager.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

final class LoginResponseHandlerAlt extends BaseSessionResponseHandler {

	/**
	 * True for background logins: failures then stay out of the listeners, apart from the logout
	 * branch.
	 */
	final boolean silent;
	
	LoginResponseHandlerAlt(boolean use, boolean silent) {
		super(use);
		this.silent = silent;
	}

	@Override
	public void onSuccessJson(int statusCode, JSONObject json) {
		int errCode = json.optInt("errCode");
		if (errCode == 0) {
			SessionApi.notifyResultFiltered(json, silent);
		} else if (errCode == 1180002) {
			if (!silent) {
				String errMsg = json.optString("errMsg");
				Logger2.info(errMsg);
				if (errMsg != null) {
					// Only when not silent: "not found user" becomes account_error, other
					// non-empty errMsg text is passed on, and empty text falls back to
					// description.
					if (errMsg.equals("not found user")) {
						SessionApi.notifyFailure(
								YYConferenceApplication.context().getString(
										R.string.account_error), errCode);
						return;
					} else if (errMsg.length() > 0) {
						SessionApi.notifyFailure(errMsg, errCode);
						return;
					}
				}
				SessionApi.notifyFailure(json.optString("description"), errCode);
			}
		} else if (errCode == 1180006 || errCode == 1180005 || errCode == 1180200) {
			if (!silent) {
				SessionApi.notifyFailure(YYConferenceApplication.context()
						.getString(R.string.login_fail_credit_overdue),
						errCode);
			} else {
				// The toast text is login_fail plus "错误码:" and the code; the session is then ended
				// with logout2(true, false) rather than reported to listeners.
				YYConferenceApplication.showToast(YYConferenceApplication.context().getString(
								R.string.login_fail)
								+ "错误码:" + errCode + ",需重新登录");
				Logger2.info("logout due to credit is invalid");
				LoginManager
				   .getInstance().logout2(true, false);
			}

		} else {
			String errMsg = json.optString("errMsg");
			Logger2.info("unhandle the error code :" + errCode + " error msg:"
					+ errMsg);
			// Always logged, but reported only for a non-silent request, with the code appended to
			// the login_fail text.
			if (!silent)
				SessionApi.notifyFailure(
						YYConferenceApplication.context().getString(
								R.string.login_fail)
								+ "错误码:" + errCode, errCode);
		}
	}

	@Override
	public void onSuccessText(int statusCode, String text) {
		// Text replies are dropped when silent; otherwise they fail with the HTTP status as the
		// code.
		if (!silent)
			SessionApi.notifyFailure(text, statusCode);
	}
}
