/*
 * Forwards a click to the setting fragment's activityListener by calling onSelect, and does
 * nothing when no listener is set.
 */
package com.yy.yyconference.fragment;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final SettingFragment settingFragment;

    SettingClickListener(final SettingFragment fragment) {
        this.settingFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (settingFragment.activityListener != null) {
            settingFragment.activityListener.onSelect();
        }
    }
}
