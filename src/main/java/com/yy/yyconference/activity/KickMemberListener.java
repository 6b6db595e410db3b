/*
 * Dialog button handler that hands the member captured at construction to the activity's kick
 * action, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class KickMemberListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    Contact2 member;

    KickMemberListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.kickMember(member);
        dialog.dismiss();
    }
}
