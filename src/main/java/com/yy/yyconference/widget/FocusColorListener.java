package com.yy.yyconference.widget;

import android.view.View;
import android.widget.Button;

import com.yy.yyconference.R;

/**
 * Colours a button's text by focus: the pressed send-button colour while focused, and the normal
 * colour otherwise. The view it is attached to must be a Button, since it is cast without a check.
 */
class FocusColorListener implements View.OnFocusChangeListener {
    final KJChatKeyboard keyboard;
    FocusColorListener(KJChatKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((Button) v).setTextColor(keyboard.getResources().getColor(R.color.chat_send_btn_text_pressed));
        } else {
            ((Button) v).setTextColor(keyboard.getResources().getColor(R.color.chat_send_btn_text));
        }
    }
}
