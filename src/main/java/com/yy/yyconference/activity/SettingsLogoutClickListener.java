/*
 * Clicking logout asks for confirmation through showTwoBtnAlerDialog; the LogoutConfirmListener it
 * passes holds this listener to reach the settings activity.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.dialog.CustomerAlerDialog;

class SettingsLogoutClickListener implements View.OnClickListener {

	final SettingsActivity activity;

	SettingsLogoutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		CustomerAlerDialog.showTwoBtnAlerDialog(activity,
				YYConferenceApplication.context()
						.getString(R.string.exit_login),
				new LogoutConfirmListener(this));
	}
}
