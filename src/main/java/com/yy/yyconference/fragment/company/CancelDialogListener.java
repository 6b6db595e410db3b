/*
 * Cancels the dialog when any of its buttons is pressed, whichever button it is. The `which`
 * argument is not read, so every button acts the same.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

/**
 * 对话框取消监听
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    private final ChannelMeetingFragment fragment;

    CancelDialogListener(ChannelMeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
