/*
 * Re-checks the finish button after each edit; s is the watched field's text, checked with the
 * code, phone and repeat-password inputs.
 */
package com.yy.yyconference.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.yyconference.R;

class ResetPasswordNewPasswordWatcher implements TextWatcher {

	final ResetPasswordActivity activity;

	ResetPasswordNewPasswordWatcher(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Needs code length 6, phone 11, repeat at least 6 and s at least 6; e.g. a valid code,
		// phone and repeat with a 5-character s keeps the button greyed and disabled.
		if (activity.verifyCodeInput.getText().length() == 6
				&& activity.phoneInput.getText().length() == 11
				&& activity.repeatPasswordInput.getText().length() >= 6 && s.length() >= 6) {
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
