package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class MuteMemberDialogListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    Contact2 member;

    MuteMemberDialogListener(MeetingLiveActivity activity,  Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mutes or closes speaking for the member chosen when the dialog was built, then closes.
        activity.setAdminRole(member);
        dialog.dismiss();
    }
}
