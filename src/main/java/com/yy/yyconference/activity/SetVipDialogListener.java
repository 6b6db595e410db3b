/*
 * Dialog button handler bound at construction to one MeetingLiveActivity and one Contact2; a click
 * hands that member to setVipRole.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class SetVipDialogListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    Contact2 member;

    SetVipDialogListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Makes the member chosen when the dialog was built a VIP, then closes.
        activity.setVipRole(member);
        // The which argument is ignored, so any button given this listener grants VIP.
        dialog.dismiss();
    }
}
