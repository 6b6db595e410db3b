/*
 * Dialog button handler that opens the login screen with the registration phone number passed as
 * the "phoneNum" extra, then finishes the registration screen.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements DialogInterface.OnClickListener {
	private final RegisterActivity activity;
	
	LoginRedirectListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("phoneNum", activity.phoneNumber);
		activity.startActivity(intent);
		activity.finish();
	}
	
}
