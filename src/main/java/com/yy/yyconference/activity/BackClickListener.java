/*
 * Click handler that closes the about screen by finishing the activity passed to its constructor.
 */
package com.yy.yyconference.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener{

	final AboutYYConferenceActivity activity;

	BackClickListener(AboutYYConferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
