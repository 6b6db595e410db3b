/*
 * Dialog button handler that applies the activity's mute-or-close-chat action to the member
 * captured at construction, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class BanMemberListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    Contact2 member;

    BanMemberListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.muteOrCloseChat(member);
        dialog.dismiss();
    }
}
