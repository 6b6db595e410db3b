/*
 * Dialog button handler that asks MeetingLiveActivity to send a friend request to the Contact2
 * captured at construction, then dismisses the dialog whichever button was pressed.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class AddFriendDialogListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;
    Contact2 member;

    AddFriendDialogListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends a friend request using the member's id.
        activity.sendFriendRequest(member.getId());
        dialog.dismiss();
    }
}
