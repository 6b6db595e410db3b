/*
 * Focus listener for the password field that moves the cursor to the end of the entered text
 * whenever focus is gained or lost.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.EditText;

class LoginPasswordFocusListener implements View.OnFocusChangeListener
{
	final LoginActivity activity;
	
	LoginPasswordFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
    {
        ((EditText) v).setSelection(((EditText) v).getText().length());
        if(null != activity.clearPasswordButton)
        {
        }
    }
}
