package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class UnmuteMemberDialogListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    Contact2 member;

    UnmuteMemberDialogListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unmutes the member chosen when the dialog was built, then closes the dialog.
        activity.removeVipRole(member);

        dialog.dismiss();
    }
}
