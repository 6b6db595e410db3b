/*
 * Click handler that opens the about screen: on any click it builds an explicit intent from the
 * setting fragment's activity to AboutYYConferenceActivity and starts it through that fragment.
 */
package com.yy.yyconference.fragment;

import android.content.Intent;
import android.view.View;

import com.yy.yyconference.activity.AboutYYConferenceActivity;

class AboutClickListener implements View.OnClickListener {
    final SettingFragment settingFragment;

    AboutClickListener(final SettingFragment fragment) {
        this.settingFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent(settingFragment.getActivity(), AboutYYConferenceActivity.class);
        settingFragment.startActivity(mIntent);
    }
}
