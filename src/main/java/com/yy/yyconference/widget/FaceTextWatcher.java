/*
 * After each edit, rewrites the chat input's text through FaceRule.replaceWithIcons, so matching
 * text becomes icon spans.
 */
package com.yy.yyconference.widget;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;

import com.yy.yyconference.data.FaceRule;

class FaceTextWatcher implements TextWatcher {
    final KJChatKeyboard keyboard;
    private int lastCount;
    FaceTextWatcher(KJChatKeyboard keyboard) {
        this.keyboard = keyboard;
        this.lastCount = 0;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastCount = count;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // keyboard.mTextWatcher is detached around the replace so that it does not fire again on
        // this rewrite of the text and loop.
        keyboard.mEtMsg.removeTextChangedListener(keyboard.mTextWatcher);
        SpannableString spannableString = FaceRule.replaceWithIcons(editable.toString());
        // Overwrites the text from index 0 up to the spannable's length with the spanned copy,
        // keeping the same characters but adding the icon spans.
        editable.replace(0, spannableString.length(), spannableString);
        keyboard.mEtMsg.addTextChangedListener(keyboard.mTextWatcher);
    }
}
