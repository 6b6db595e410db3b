/*
 * Carries out a confirmed logout: closes the dialog, returns result 1 from the settings screen and
 * finishes it, clears the stored credential and sets uid to -1, and last calls logout2.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.manager.AccountManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.utils.Logger2;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final SettingsLogoutClickListener listener;

	LogoutConfirmListener(SettingsLogoutClickListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Logger2.info("logout account by yourselft");
		listener.activity.setResult(1);
		listener.activity.finish();
		// The local account fields are reset before logout2 runs.
		AccountManager.getInstance().setCredit(null);
		AccountManager.getInstance().setUid(-1);
		LoginManager.getInstance().logout2(true, false);
	}
}
