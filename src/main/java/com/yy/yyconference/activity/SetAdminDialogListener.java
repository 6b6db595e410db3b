/*
 * Dialog button handler bound at construction to one MeetingLiveActivity and one Contact2; a click
 * hands that member to setAdminRole.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class SetAdminDialogListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    Contact2 member;

    SetAdminDialogListener(MeetingLiveActivity activity,  Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Makes the member chosen when the dialog was built an admin, then closes.
        activity.setAdminRole(member);
        // The which argument is ignored, so any button given this listener grants admin.
        dialog.dismiss();
    }
}
