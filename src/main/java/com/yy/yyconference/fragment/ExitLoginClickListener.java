/*
 * First step of logging out: a click shows a two-button confirmation dialog with the exit_login
 * text. ExitLoginConfirmListener does the logout after confirmation and keeps this listener so it
 * can reach the setting fragment.
 */
package com.yy.yyconference.fragment;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.dialog.CustomerAlerDialog;

class ExitLoginClickListener implements View.OnClickListener {
    final SettingFragment settingFragment;

    ExitLoginClickListener(final SettingFragment fragment) {
        this.settingFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CustomerAlerDialog.showTwoBtnAlerDialog(settingFragment.getActivity(),
                YYConferenceApplication.context()
                        .getString(R.string.exit_login),
                new ExitLoginConfirmListener(this));
    }
}
