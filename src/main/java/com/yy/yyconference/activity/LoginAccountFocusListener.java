/*
 * Focus listener for the login account field. On every focus change it puts the cursor at the end
 * of the text. It shows the clear-account button while the field has focus and hides it otherwise,
 * when that button exists.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.EditText;

class LoginAccountFocusListener implements View.OnFocusChangeListener
{
	final LoginActivity activity;
	
	LoginAccountFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
    {
        ((EditText) v).setSelection(((EditText) v).getText().length());
        if(activity.clearAccountButton != null)
        {
            if(hasFocus)
            {
                activity.clearAccountButton.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift as focus moves.
                activity.clearAccountButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
