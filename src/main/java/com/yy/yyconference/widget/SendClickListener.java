package com.yy.yyconference.widget;

import android.view.View;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.StringUtils;

/**
 * Passes the chat input's text to the keyboard listener's onTextSelected, or shows an
 * empty-message toast when the text is empty. The input is cleared either way. Without a listener
 * the click does nothing.
 */
class SendClickListener implements View.OnClickListener {
    final KJChatKeyboard keyboard;
    SendClickListener(KJChatKeyboard keyboard){
        this.keyboard = keyboard;
    }
    @Override
    public void onClick(View v) {
        if (keyboard.listener != null) {
            String content = keyboard.mEtMsg.getText().toString();
            if (!StringUtils.isEmpty(content)) {
                keyboard.listener.onTextSelected(content);
            } else {
                YYConferenceApplication.showToast("不可以发送空消息");
            }
            keyboard.mEtMsg.setText(null);
        }
    }
}
