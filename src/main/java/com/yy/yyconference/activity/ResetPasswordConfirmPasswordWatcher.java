/*
 * Re-checks the finish button after each edit; s is the watched field's text, and the other three
 * inputs are read from the activity.
 */
package com.yy.yyconference.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.yyconference.R;

class ResetPasswordConfirmPasswordWatcher implements TextWatcher {

	final ResetPasswordActivity activity;

	ResetPasswordConfirmPasswordWatcher(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Needs a 6-character code, an 11-character phone, and at least 6 characters in both
		// passwordInput and s; e.g. a 5-character s greys and disables the button.
		if (activity.verifyCodeInput.getText().length() == 6
				&& activity.phoneInput.getText().length() == 11
				&& activity.passwordInput.getText().length() >= 6 && s.length() >= 6) {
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
