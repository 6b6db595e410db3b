/*
 * Forwards every finished edit of CreateChannelActivity's name field to updateCreateButtonState.
 * The before and during callbacks are empty, so that method alone decides how the create button
 * reacts.
 */
package com.yy.yyconference.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextListener implements TextWatcher {

	final CreateChannelActivity activity;

	NameTextListener(CreateChannelActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.updateCreateButtonState();
	}
}
