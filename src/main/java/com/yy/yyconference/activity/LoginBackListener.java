/*
 * Back-key listener for the login progress dialog that cancels the login in progress when back is
 * pressed.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.dialog.CustomerProgressDialog;

class LoginBackListener implements CustomerProgressDialog.BackKeyListener
{
	final LoginActivity activity;
	
	LoginBackListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onBack()
	{
		activity.cancelLogin();
	}
}
