/*
 * Next-step click handler for phone registration. With a code of six or more characters it
 * verifies the SMS code for the phone number, using the activity's callback token. With fewer it
 * shows a reminder alert.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.R;

class RegisterNextClickListener implements View.OnClickListener {
	private final RegisterActivity activity;
	
	RegisterNextClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When the code field is null, the click does nothing.
		if (activity.verificationCodeInput != null) {
			if (activity.verificationCodeInput.getText().length() < 6) {
				activity.showAlertDialog(activity.getResources().getString(R.string.register_phone_reminder));
			} else {
				activity.verifySmsCode(activity.phoneNumber, activity.verificationCodeInput.getText().toString(), activity.callbackToken);
			}
		}
	}
	
}
