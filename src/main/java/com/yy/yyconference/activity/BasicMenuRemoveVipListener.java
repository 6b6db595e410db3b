/*
 * Confirm button that hands the member fixed at construction to MeetingLiveActivity.removeVipRole
 * and then dismisses the dialog. It does not check which button was pressed, and all role handling
 * stays inside the activity.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * Dialog button that takes VIP from the captured member through the activity.
 */
class BasicMenuRemoveVipListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    final Contact2 member;

    BasicMenuRemoveVipListener(MeetingLiveActivity activity, Contact2 member) {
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
