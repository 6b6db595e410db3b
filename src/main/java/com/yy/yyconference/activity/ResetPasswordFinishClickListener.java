/*
 * Forwards every click to ResetPasswordActivity.submitNewPassword. The clicked view is ignored, so
 * one instance can serve any number of views.
 */
package com.yy.yyconference.activity;

import android.view.View;

/**
 * Click handler that hands the reset form to the activity's submit.
 */
class ResetPasswordFinishClickListener implements View.OnClickListener {

	final ResetPasswordActivity activity;

	ResetPasswordFinishClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.submitNewPassword();
	}
}
