/*
 * Places the caret after the last character whenever the field gains or loses focus; any view it
 * is attached to must be an EditText, or the cast fails.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.EditText;

class RegisterFocusListener implements View.OnFocusChangeListener {
	private final RegisterActivity activity;
	
	RegisterFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = (EditText) v;
		editText.setSelection(editText.getText().length());
	}
	
}
