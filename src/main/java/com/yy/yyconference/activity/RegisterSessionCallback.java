/*
 * Sends registration session replies to the activity: onResult goes to the mobile-check handler,
 * onError to the SMS-code handler, and request failures only close the progress dialog.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.session.RegisterSession;

class RegisterSessionCallback extends RegisterSession.EmptyRegisterListener {

	private final RegisterActivity activity;
	
	RegisterSessionCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int errcode, String errorMsg) {
		activity.handleCheckMobileResult(errcode, errorMsg);
	}

	@Override
	public void onError(int errcode, String errorMsg) {
		activity.handleVerifySmsCodeResult(errcode, errorMsg);
	}
	
	@Override
	public void onFailure(int requestCode, String tag) {
		activity.dismissProgressDialog();
	}
	
	

}
