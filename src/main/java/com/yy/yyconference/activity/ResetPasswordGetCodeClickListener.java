/*
 * Forwards every click to ResetPasswordActivity.requestPasswordStrategy. The clicked view is
 * ignored, and the listener keeps no state and makes no checks of its own.
 */
package com.yy.yyconference.activity;

import android.view.View;

/**
 * Click handler that asks the activity to send a verification code.
 */
class ResetPasswordGetCodeClickListener implements View.OnClickListener {

	final ResetPasswordActivity activity;

	ResetPasswordGetCodeClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.requestPasswordStrategy();
	}
}
