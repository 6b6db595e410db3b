/*
 * On each focus change of an EditText it is attached to, moves the cursor to the end of the text
 * so that typing appends.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.EditText;

class CreateChannelActivityFocusListener implements View.OnFocusChangeListener {

	final CreateChannelActivity activity;

	CreateChannelActivityFocusListener(CreateChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		((EditText) view).setSelection(((EditText) view).getText().length());
	}
}
