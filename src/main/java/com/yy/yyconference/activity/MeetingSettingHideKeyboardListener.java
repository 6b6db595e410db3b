/*
 * Dialog button handler that hides the soft keyboard tied to the password field and then dismisses
 * the dialog, without sending any request.
 */
package com.yy.yyconference.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.yy.yyconference.widget.LinePasswordEdit;

class MeetingSettingHideKeyboardListener implements DialogInterface.OnClickListener {
    final MeetingSettingActivity activity;
    final LinePasswordEdit passwordEdit;

    MeetingSettingHideKeyboardListener(MeetingSettingActivity activity, LinePasswordEdit passwordEdit) {
        this.activity = activity;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null window token means the field is not attached to a window, so the hide call is
        // skipped; the dialog is dismissed either way.
        if (passwordEdit.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        }
        dialog.dismiss();
    }
}
