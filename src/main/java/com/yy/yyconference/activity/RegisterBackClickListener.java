package com.yy.yyconference.activity;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {
	private final RegisterActivity activity;
	
	RegisterBackClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Despite the name, this requests a new verification code rather than going back.
		activity.requestVerificationCode();
	}
	
}
