/*
 * Confirms a new meeting password typed into a password field. A four-character entry hides the
 * keyboard, sends the text to the room session as the meeting password, and dismisses the dialog.
 */
package com.yy.yyconference.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.widget.LinePasswordEdit;

class MeetingSettingPasswordConfirmListener implements DialogInterface.OnClickListener {
    final MeetingSettingActivity activity;
    final LinePasswordEdit passwordEdit;

    MeetingSettingPasswordConfirmListener(MeetingSettingActivity activity, LinePasswordEdit passwordEdit) {
        this.activity = activity;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // Any other length returns with no request and no dismiss call. For example, three typed
        // characters give length 3, which fails the check.
        if (passwordEdit.getText().length() == 4) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The hide call is skipped when the field has no window token; the request is sent
            // after the keyboard is hidden.
            if (passwordEdit.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
            }
            RoomHttpSession.getInstance().setMeetingPassword(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                    activity.mMeetingInfo.getCompanyId(), activity.mMeetingInfo.getMeetingId(), passwordEdit.getText());
            dialog.dismiss();
        }
    }
}
