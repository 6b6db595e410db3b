/*
 * Confirm button that passes the captured Contact2 whole to MeetingLiveActivity.setVipRole and
 * then dismisses the dialog. The which argument is ignored, so the activity alone decides what
 * granting the role involves.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * Dialog button that makes the captured member a VIP through the activity.
 */
class BasicMenuSetVipListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    final Contact2 member;

    BasicMenuSetVipListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The role is set through the activity, then the dialog is dismissed.
        activity.setVipRole(member);
        dialog.dismiss();
    }
}
