/*
 * Keeps the dialog's length label in step with the share text box. Only afterTextChanged does
 * work, writing the current length into the dialog's tv_content_size.
 */
package com.yy.yyconference.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the length of the share text typed in the dialog.
 */
class ShareContentWatcher implements TextWatcher {

    final ShareMeetingDialog dialog;

    ShareContentWatcher(ShareMeetingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // If the label is null the count is simply not shown. Otherwise the full current length is
        // written, so typing hello shows 5.
        if (dialog.tv_content_size != null) {
            dialog.tv_content_size.setText(String.valueOf(s.length()));
        }
    }
}
