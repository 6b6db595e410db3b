/*
 * Persists the three notification toggles: the changed box is matched by identity against the
 * activity's checkboxes, logged, and saved as a boolean under its key.
 */
package com.yy.yyconference.activity;

import android.widget.CompoundButton;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

class SettingsCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {

	final SettingsActivity activity;

	SettingsCheckedChangeListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == activity.mCheckBoxNewMessageWarning) {
			Logger2.info("KEY_NEW_MESSAGE_WARNING:" + isChecked);
			YYConferenceApplication.set("KEY_NEW_MESSAGE_WARNING",
					isChecked);
		} else if (buttonView == activity.mCheckBoxAudioWarning) {
			Logger2.info("KEY_AUDIO_WARNING:" + isChecked);
			YYConferenceApplication.set("KEY_AUDIO_WARNING",
					isChecked);
		} else if (buttonView == activity.mCheckBoxShakeWarning) {
			Logger2.info("KEY_SHAKE_WARNING:" + isChecked);
			YYConferenceApplication.set("KEY_SHAKE_WARNING",
					isChecked);
		}
	}
}
