/*
 * Confirm button for MeetingLiveActivity that sends a friend request to the Contact2 captured at
 * construction. The id is read when the button is pressed, and the which argument is ignored.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * Confirm handler that sends a friend request to the captured member.
 */
class ProfileAddFriendListener implements DialogInterface.OnClickListener {

    final MeetingLiveActivity activity;
    final Contact2 member;

    ProfileAddFriendListener(MeetingLiveActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the id goes to the activity; the dialog closes right after.
        activity.sendFriendRequest(member.getId());
        dialog.dismiss();
    }
}
