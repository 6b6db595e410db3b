/*
 * Dialog button handler bound at construction to one MeetingLiveActivity and one Contact2; a click
 * hands that member to removeAdminRole.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class RemoveAdminDialogListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    Contact2 member;

    RemoveAdminDialogListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Takes admin from the member chosen when the dialog was built, then closes.
        activity.removeAdminRole(member);
        // The which argument is ignored, so any button given this listener removes admin.
        dialog.dismiss();
    }
}
