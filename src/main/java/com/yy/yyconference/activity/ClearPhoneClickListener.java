/*
 * Click handler that empties the registration phone field and gives it focus again so the user can
 * retype the number.
 */
package com.yy.yyconference.activity;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {
	private final RegisterActivity activity;
	
	ClearPhoneClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneInput.setText("");
		activity.phoneInput.requestFocus();
	}
	
}
