/*
 * Keeps CreateMeetingActivity's create button in step with the name field. Only afterTextChanged
 * does any work, and it reads the edited text's length after every change.
 */
package com.yy.yyconference.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the create-meeting button once a name is typed, the way the create-channel screen does.
 */
class MeetingNameTextWatcher implements TextWatcher {

	final CreateMeetingActivity activity;

	MeetingNameTextWatcher(CreateMeetingActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Any character counts, spaces included. An empty field gives false, which disables the
		// button and dims it to half opacity.
		boolean hasName = s.length() > 0;
		activity.btnMeetingCreate.setEnabled(hasName);
		activity.btnMeetingCreate.setAlpha(hasName ? 1f : 0.5f);
	}
}
