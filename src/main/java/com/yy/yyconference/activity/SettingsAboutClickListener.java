/*
 * Opens AboutYYConferenceActivity on top of settings; settings is not finished, so back returns to
 * it.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.view.View;

class SettingsAboutClickListener implements View.OnClickListener {

	final SettingsActivity activity;

	SettingsAboutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, AboutYYConferenceActivity.class);
		activity.startActivity(intent);
	}
}
