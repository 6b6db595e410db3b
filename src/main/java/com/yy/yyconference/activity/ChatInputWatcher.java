/*
 * Swaps the chat bar buttons as the input changes: any text shows send and hides more, and empty
 * input reverses that.
 */
package com.yy.yyconference.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ChatInputWatcher implements TextWatcher {

	final ChatActivity activity;

	ChatInputWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Runs on every edit, so deleting the last character, e.g. "a" to "", brings the more button
	 * back at once.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String value = s.toString();
		if (value != null && value.length() > 0) {
			activity.moreButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
		} else {
			activity.moreButton.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.GONE);
		}
	}
}
