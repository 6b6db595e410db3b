package com.yy.yyconference.widget;

import android.view.View;

/**
 * Click handler that only calls hideLayout on its KJChatKeyboard. It closes the panel and does
 * nothing to the soft keyboard.
 */
class HideLayoutClickListener implements View.OnClickListener {
    final KJChatKeyboard keyboard;
    HideLayoutClickListener(KJChatKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    @Override
    public void onClick(View v) {
        keyboard.hideLayout();
    }
}
