/*
 * Handles the confirm button of the meeting password dialog. A valid entry is stored on the
 * meeting and then used to join it.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.widget.LinePasswordEdit;

/**
 * 密码输入的确认监听
 */
class PasswordConfirmListener implements DialogInterface.OnClickListener {

    private final ChannelMeetingFragment fragment;
    private final LinePasswordEdit passwordEdit;
    private final Meeting meeting;

    PasswordConfirmListener(ChannelMeetingFragment fragment, LinePasswordEdit passwordEdit, Meeting meeting) {
        this.fragment = fragment;
        this.passwordEdit = passwordEdit;
        this.meeting = meeting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only an entry of exactly 4 characters is acted on. For example, typing 123 stores
        // nothing, sends no join and does not call dismiss.
        if (passwordEdit.getText().length() ==4) {
            // The password is stored on the meeting before joinMeeting runs.
            meeting.setPassword(passwordEdit.getText());
            fragment.joinMeeting(meeting, passwordEdit.getText());
            dialog.dismiss();
        }
    }

}
