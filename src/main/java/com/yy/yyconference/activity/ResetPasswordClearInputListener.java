/*
 * Clicking clears the phone input to an empty string; nothing happens if the field is not yet
 * bound.
 */
package com.yy.yyconference.activity;

import android.view.View;

class ResetPasswordClearInputListener implements View.OnClickListener {

	final ResetPasswordActivity activity;

	ResetPasswordClearInputListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.phoneInput != null)
			activity.phoneInput.setText("");
	}
}
