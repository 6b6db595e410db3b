/*
 * Asks for confirmation before closing the slide show in the live view. Confirming goes to
 * CloseSlidesConfirmListener.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.dialog.CustomerAlerDialog;

/**
 * 关闭幻灯片操作对话框监听
 */
class CloseSlidesClickListener implements View.OnClickListener {

    /**
     * Package-visible so that CloseSlidesConfirmListener can reach the fragment.
     */
    final LiveFragment fragment;

    CloseSlidesClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog appears only while the slide layout is shown.
        if (fragment.pptViewLayout.isShown()) {
            final String msg = fragment.getString(R.string.close_ppt_play_reminder);
            CustomerAlerDialog.showTwoBtnAlerDialog(fragment.getActivity(), msg, new CloseSlidesConfirmListener(this));
        }
    }
}
