package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class RemoveMemberListener implements DialogInterface.OnClickListener {

    private final ChannelMemberFragment fragment;
    private final Contact2 member;

    RemoveMemberListener(ChannelMemberFragment fragment, Contact2 member) {
        this.fragment = fragment;
        this.member = member;
    }

    /**
     * Calls kickMember on the fragment, then closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendMessageToMember(member);
        dialog.dismiss();

    }
}
