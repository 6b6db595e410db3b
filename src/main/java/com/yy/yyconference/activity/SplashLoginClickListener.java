/*
 * Opens LoginActivity over the splash without finishing it, so back returns to the splash.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.view.View;

class SplashLoginClickListener implements View.OnClickListener {

	final SplashActivity activity;

	SplashLoginClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent i = new Intent(activity, LoginActivity.class);
		activity.startActivity(i);
	}
}
