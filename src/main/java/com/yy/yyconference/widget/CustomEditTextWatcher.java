/*
 * Forwards each finished text edit of a CustomEditText to its onTextUpdated callback and ignores
 * the before-change and during-change notifications.
 */
package com.yy.yyconference.widget;

import android.text.Editable;
import android.text.TextWatcher;

class CustomEditTextWatcher implements TextWatcher {

    CustomEditTextWatcher(CustomEditText customedittext) {
        editText = customedittext;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This runs after the Editable has been changed, so onTextUpdated sees the final text.
        editText.onTextUpdated();
    }

    final CustomEditText editText;
}
