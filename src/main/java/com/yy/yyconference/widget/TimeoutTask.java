/*
 * TimerTask that, when the timer fires on its own thread, sends an empty message to the dialog's
 * mHandler. The timeout is therefore handled on that handler's thread instead of the timer's.
 */
package com.yy.yyconference.widget;

import android.os.Message;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

    TimeoutTask(AdvProgressDlg dialog1) {
        dialog = dialog1;
    }

    @Override
    public void run() {
        Message message = dialog.mHandler.obtainMessage();
        dialog.mHandler.sendMessage(message);
    }

    final AdvProgressDlg dialog;
}
