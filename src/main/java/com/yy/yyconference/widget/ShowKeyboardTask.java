package com.yy.yyconference.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * TimerTask that asks the input method manager to show the soft keyboard for the password edit's
 * EditText. When scheduled on a java.util.Timer, it runs on the timer's thread.
 */
class ShowKeyboardTask extends TimerTask {
    final LinePasswordEdit edit;
    ShowKeyboardTask(LinePasswordEdit edit) {
        super();
        this.edit = edit;
    }

    @Override
    public void run() {
        InputMethodManager in = (InputMethodManager) edit.editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        in.showSoftInput(edit.editText, 0);
    }
}
