/*
 * Persists the three notification switches of the settings screen. One listener serves all three
 * check boxes and tells them apart by comparing the changed button with the fragment's fields by
 * identity. It stores the new checked state under the matching key through
 * YYConferenceApplication.set.
 */
package com.yy.yyconference.fragment;

import android.widget.CompoundButton;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment settingFragment;

    NotificationSwitchListener(final SettingFragment fragment) {
        this.settingFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A button that matches none of the three fields is ignored and nothing is saved.
        if(buttonView == settingFragment.mCheckBoxNewMessageWarning){
           Logger2.info("KEY_NEW_MESSAGE_WARNING:" + isChecked);
            YYConferenceApplication.set("KEY_NEW_MESSAGE_WARNING", isChecked);
        }else if(buttonView == settingFragment.mCheckBoxAudioWarning){
           Logger2.info("KEY_AUDIO_WARNING:" + isChecked);
            YYConferenceApplication.set("KEY_AUDIO_WARNING", isChecked);
        }else if(buttonView == settingFragment.mCheckBoxShakeWarning){
           Logger2.info("KEY_SHAKE_WARNING:" + isChecked);
            YYConferenceApplication.set("KEY_SHAKE_WARNING", isChecked);
        }
    }
}
