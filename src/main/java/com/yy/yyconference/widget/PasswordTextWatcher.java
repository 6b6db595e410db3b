/*
 * Moves typed text out of the hidden edit text into LinePasswordEdit's builder while the builder
 * has fewer than four characters, then clears the edit text.
 */
package com.yy.yyconference.widget;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final LinePasswordEdit edit;
    PasswordTextWatcher(LinePasswordEdit edit) {
        this.edit = edit;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text is ignored. This also stops the delete below from starting another round,
        // since that delete leaves the text empty.
        if (editable.toString().length() != 0) {
            if (edit.builder.length() < 4) {
                edit.builder.append(editable.toString());
                edit.setTextValue(editable);
            }
            // Text typed once the builder is full is still cleared from the field but is not kept.
            editable.delete(0, editable.length());
        }
    }
}
