package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class ChangeRoleListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    Contact2 member;

    ChangeRoleListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sets the role by member id, then closes the dialog.
        activity.kickOutMember(member.getId());
        dialog.dismiss();

    }
}
