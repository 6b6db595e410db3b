/*
 * Watches the verification-code field and enables the next-step button only when exactly six
 * characters are entered, switching the button's text color to match.
 */
package com.yy.yyconference.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.yyconference.R;

class PhoneCodeWatcher implements TextWatcher {
	private final RegisterActivity activity;
	
	PhoneCodeWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// When the button is null, nothing changes.
		if (activity.nextStepButton != null) {
            // Only a length of exactly 6 enables the button; 5 or 7 characters both disable it, so
            // a pasted code with an extra character keeps it off.
            if (s.length() == 6) {
                activity.nextStepButton.setEnabled(true);
                activity.nextStepButton.setClickable(true);
                activity.nextStepButton.setTextColor(activity.getResources().getColor(R.color.next_btn_text_okay_color));
            } else {
                activity.nextStepButton.setEnabled(false);
                activity.nextStepButton.setClickable(false);
                activity.nextStepButton.setTextColor(activity.getResources().getColor(R.color.next_btn_text_color));
            }
		}
	}
	
}
