/*
 * Connects a confirm button to MeetingLiveActivity.sendFriendRequest for one member fixed at
 * construction. The click's which value is ignored, and the dialog is dismissed after the request
 * call returns.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * Dialog button that sends a friend request to the captured member through the activity.
 */
class BasicMenuAddFriendListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    /**
     * The id is read only when the button is pressed.
     */
    final Contact2 member;

    BasicMenuAddFriendListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the member id is passed; the activity handles the rest.
        activity.sendFriendRequest(member.getId());
        dialog.dismiss();
    }
}
