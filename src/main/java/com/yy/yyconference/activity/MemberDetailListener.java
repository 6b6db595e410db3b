package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * Dialog button that opens the captured member's detail view on the activity.
 */
class MemberDetailListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    final Contact2 member;

    MemberDetailListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The whole member object is handed over, not just its id.
        activity.removeVipRole(member);
        dialog.dismiss();
    }
}
