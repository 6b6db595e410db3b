/*
 * Dialog click handler that invites one chosen member through ChannelMemberFragment.inviteBuddy
 * and dismisses the dialog.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class AdminMemberDialogInviteListener implements DialogInterface.OnClickListener {

    private final ChannelMemberFragment fragment;
    /**
     * The member is fixed at construction, and onClick ignores which, so any button wired to this
     * listener acts on this member.
     */
    private final Contact2 member;

    AdminMemberDialogInviteListener(ChannelMemberFragment fragment, Contact2 member) {
        this.fragment = fragment;
        this.member = member;
    }

    /**
     * Sends the member a buddy invitation through inviteBuddy, then closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.inviteBuddy(member);
        dialog.dismiss();

    }
}
