package com.yy.yyconference.widget;

import android.view.View;

/**
 * On click, hides the soft keyboard and the keyboard panel, then calls the listener's onClear.
 * Nothing happens when no listener is set.
 */
class HideKeyboardClickListener implements View.OnClickListener {
    final KJChatKeyboard keyboard;
    HideKeyboardClickListener(KJChatKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        if (keyboard.listener != null) {
            keyboard.hideKeyboard(keyboard.context);
            keyboard.hideLayout();
            keyboard.listener.onClear();
        }
    }
}
