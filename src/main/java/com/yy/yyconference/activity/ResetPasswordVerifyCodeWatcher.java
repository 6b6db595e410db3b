/*
 * Re-checks the finish button after each edit; s is the watched field's text, checked with the
 * phone and both password inputs.
 */
package com.yy.yyconference.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.yyconference.R;

class ResetPasswordVerifyCodeWatcher implements TextWatcher {

	final ResetPasswordActivity activity;

	ResetPasswordVerifyCodeWatcher(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Here s must be exactly 6 long; e.g. a 7-character s disables the button even when the
		// phone is 11 long and both passwords are at least 6.
		if (activity.phoneInput.getText().length() == 11
				&& activity.passwordInput.getText().length() >= 6
				&& activity.repeatPasswordInput.getText().length() >= 6 && s.length() == 6) {
			activity.finishButton.setTextColor(activity.getResources().getColor(
					R.color.finish_btn_okay_text_color));
			activity.finishButton.setEnabled(true);
		} else {
			activity.finishButton.setTextColor(activity.getResources().getColor(
					R.color.finish_btn_text_color));
			activity.finishButton.setEnabled(false);
		}
	}
}
