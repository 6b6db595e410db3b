/*
 * Dialog button handler for the password dialog that hides the soft keyboard opened for the
 * password field, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.yy.yyconference.widget.LinePasswordEdit;

class HidePasswordKeyboardListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    LinePasswordEdit passwordEdit;

    HidePasswordKeyboardListener(MeetingLiveActivity activity, LinePasswordEdit passwordEdit) {
        this.activity = activity;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is null when the field is not attached to a window, and in that case
        // the hide call is skipped.
        if (passwordEdit.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        }
        dialog.dismiss();
    }
}
