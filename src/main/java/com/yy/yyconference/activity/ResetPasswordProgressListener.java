/*
 * Back-key callback for the reset flow's progress dialog; onBack is empty, so pressing back runs
 * nothing here.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.dialog.CustomerProgressDialog;

class ResetPasswordProgressListener implements
		CustomerProgressDialog.BackKeyListener {

	final ResetPasswordActivity activity;

	ResetPasswordProgressListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	public void onBack() {
	}
}
