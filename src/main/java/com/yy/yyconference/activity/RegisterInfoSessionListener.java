/*
 * Handles registration results: a good login hands off to account login, a good register result
 * logs in with the returned credential and starts the head upload, and each failure path dismisses
 * the progress dialog.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.session.RegisterSession;
import com.yy.yyconference.utils.Logger2;

class RegisterInfoSessionListener extends RegisterSession.EmptyRegisterListener {

	final RegisterInfoActivity activity;

	RegisterInfoSessionListener(RegisterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLogin(int resCode, long sms, long timestamp,
			String passportCookie, String pairs, String accountResult) {
		// Only code 0 with a non-null accountResult and nonzero sms returns early, keeping the
		// dialog open for the login that follows; code 0 lacking either falls through to logging
		// and dismissal without a toast.
		if (resCode == 0) {
			if (accountResult != null && 0 != sms) {
				LoginManager.getInstance().startAccountLogin(accountResult,
						sms, false);
				return;
			}
		} else if (resCode == 1170097) {
			YYConferenceApplication
					.showToast(R.string.register_fail_for_time_out);
		} else {
			// Codes other than 0 and 1170097 show the raw code after the fixed prefix.
			YYConferenceApplication
					.showToast("2131034599错误码:" + resCode);
		}

		Logger2.e("onRegisterByMobileNoSmsregister failed! errorcode = "
				+ resCode);

		activity.dismissProgressDialog();
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		activity.dismissProgressDialog();
	};

	@Override
	public void onRegisterResult(int realResCode, String picUrl,
			String token, String presetPassword) {
		if (realResCode == 0 && token != null && presetPassword != null) {// 收到logoToken后先切换账号，然后请求头像上传
			AppSessionManager.getInstance().loginWithCredential(token,
					presetPassword);
			// On this path the progress dialog stays up while the upload starts.
			activity.startHeadUpload(picUrl, token, presetPassword);

		} else {
			Logger2.e("onGetLogoTokenerrorcode = " + realResCode);
			YYConferenceApplication.showToast(R.string.get_logo_token_failed);
			activity.dismissProgressDialog();
		}

	};
};
