/*
 * Dialog click handler that invites one chosen member through ChannelMemberFragment.inviteBuddy
 * and then dismisses the dialog.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class MemberDialogInviteListener implements DialogInterface.OnClickListener {

    final ChannelMemberFragment fragment;
    /**
     * Fixed at construction. onClick ignores which, so whichever button triggers it, this member
     * is the one invited.
     */
    final Contact2 member;

    /**
     * The click sends an invite to the member through inviteBuddy and then dismisses the
     * dialog.
     */
    MemberDialogInviteListener(ChannelMemberFragment fragment, Contact2 member) {
        super();
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.inviteBuddy(member);
        dialog.dismiss();
    }
}
