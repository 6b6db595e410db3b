/*
 * On focus change, moves the cursor to the end of the field's text and shows the clear-phone
 * button only while focused.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.EditText;

class ResetPasswordFocusChangeListener implements
		View.OnFocusChangeListener {

	final ResetPasswordActivity activity;

	ResetPasswordFocusChangeListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		((EditText) view).setSelection(((EditText) view).getText().length());
		if (hasFocus) {
			activity.clearPhoneButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space, so the layout does not shift.
			activity.clearPhoneButton.setVisibility(View.INVISIBLE);
		}
	}
}
