/*
 * Confirm button that removes one member from the meeting. It turns the Contact2 captured at
 * construction into its id and passes that to MeetingLiveActivity.kickOutMember, whichever button
 * was pressed.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * Dialog button that removes the captured member from the meeting via the activity.
 */
class BasicMenuKickOutListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    final Contact2 member;

    BasicMenuKickOutListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the member id; the dialog closes right after the call.
        activity.kickOutMember(member.getId());
        dialog.dismiss();
    }
}
