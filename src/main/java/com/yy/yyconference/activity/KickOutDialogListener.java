/*
 * MeetingLiveActivity counterpart of the online-people kick-out button: on any dialog button it
 * passes the captured member's id to kickOutMember. Both fields are package-visible and not final.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class KickOutDialogListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    Contact2 member;

    KickOutDialogListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kicks the member out by id, then closes the dialog.
        activity.kickOutMember(member.getId());
        dialog.dismiss();

    }
}
