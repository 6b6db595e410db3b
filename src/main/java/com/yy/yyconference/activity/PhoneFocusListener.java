/*
 * Moves the caret to the end of the field's text on every focus change, gained or lost; the view
 * must be an EditText or the cast fails.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.EditText;

class PhoneFocusListener implements View.OnFocusChangeListener {
	private final RegisterActivity activity;
	
	PhoneFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = (EditText) v;
		editText.setSelection(editText.getText().length());
	}
	
}
