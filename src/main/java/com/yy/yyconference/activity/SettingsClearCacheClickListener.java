/*
 * Clicking clear cache shows an alert through showTwoBtnAlerDialog; the caches are wiped only in
 * ClearCacheConfirmListener when the user confirms.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.dialog.CustomerAlerDialog;

class SettingsClearCacheClickListener implements View.OnClickListener {

	final SettingsActivity activity;

	SettingsClearCacheClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		CustomerAlerDialog
				.showTwoBtnAlerDialog(
						activity,
						YYConferenceApplication.context().getString(
								R.string.confirm_clear_cache),
						new ClearCacheConfirmListener(this));
	}
}
