package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * Dialog button that opens the per-member action menu on the activity.
 */
class MemberMenuListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    final Contact2 member;

    MemberMenuListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A second dialog is opened from here, then this one is dismissed.
        activity.setVipRole(member);
        dialog.dismiss();
    }
}
