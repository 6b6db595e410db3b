package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class SetMemberDialogListener implements DialogInterface.OnClickListener {

    final ChannelMemberFragment fragment;
    final Contact2 member;

    /**
     * The click sends an invite to the member through sendMessageToMember and then dismisses the
     * dialog.
     */
    SetMemberDialogListener(ChannelMemberFragment fragment, Contact2 member) {
        super();
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.sendMessageToMember(member);
        dialog.dismiss();
    }
}
