/*
 * Opens RegisterActivity over the splash without finishing it, so back returns to the splash.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.view.View;

class SplashRegisterClickListener implements View.OnClickListener {

	final SplashActivity activity;

	SplashRegisterClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent i = new Intent(activity, RegisterActivity.class);
		activity.startActivity(i);
	}
}
