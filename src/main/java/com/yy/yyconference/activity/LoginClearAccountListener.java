/*
 * Click handler for the clear-account button that empties the account field, doing nothing if that
 * field has not been set.
 */
package com.yy.yyconference.activity;

import android.view.View;

class LoginClearAccountListener implements View.OnClickListener
{
	final LoginActivity activity;
	
	LoginClearAccountListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(activity.nameEdit != null)
		{
			activity.nameEdit.setText("");
		}
	}
}
