/*
 * Handles an AdvProgressDlg's timeout message by notifying the dialog's timeout listener and then
 * dismissing the dialog. When no listener is set, the message is ignored and the dialog stays
 * open.
 */
package com.yy.yyconference.widget;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {

    TimeoutHandler(AdvProgressDlg dialog1) {
        dialog = dialog1;
    }

    @Override
    public void handleMessage(Message message) {
        if (dialog.mTimeOutListener != null) {
            dialog.mTimeOutListener.onTimeOut(dialog);
            dialog.dismiss();
        }
    }

    final AdvProgressDlg dialog;
}
