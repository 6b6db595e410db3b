/*
 * Confirm handler for the meeting password dialog. When exactly four characters are entered, it
 * hides the keyboard, sends the password for the room's company and meeting, and closes the
 * dialog.
 */
package com.yy.yyconference.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.widget.LinePasswordEdit;

class PasswordConfirmListener implements DialogInterface.OnClickListener {

    LinePasswordEdit passwordEdit;
    MeetingLiveActivity activity;

    PasswordConfirmListener(MeetingLiveActivity activity, LinePasswordEdit passwordEdit) {
        this.activity = activity;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other length, e.g. three or five characters, does nothing here: the keyboard stays
        // up, no request is sent and the dialog is not dismissed.
        if (passwordEdit.getText().length() == 4) {
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is skipped when the field is no longer attached to a window and so has no
            // window token.
            if (passwordEdit.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
            }
            RoomHttpSession.getInstance().setMeetingPassword(activity,
                    YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication
                            .mLgToken,
                    activity.room.getCompanyId(), activity.room.getMeetingId(), passwordEdit.getText());
            dialog.dismiss();
        }
    }
}
