/*
 * Button handler that forwards every click to RegisterActivity.requestVerificationCode, which
 * reads and checks the phone field itself.
 */
package com.yy.yyconference.activity;

import android.view.View;

class RegisterGetCodeClickListener implements View.OnClickListener {
	private final RegisterActivity activity;
	
	RegisterGetCodeClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Requests a new verification code.
		activity.requestVerificationCode();
	}
	
}
