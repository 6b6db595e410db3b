/*
 * Click handler for the clear-password button that empties the password field, doing nothing if
 * that field has not been set.
 */
package com.yy.yyconference.activity;

import android.view.View;

class LoginClearPasswordListener implements View.OnClickListener
{
	final LoginActivity activity;
	
	LoginClearPasswordListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(activity.passwordEdit != null)
		{
			activity.passwordEdit.setText("");
		}
	}
}
