package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * 将成员踢出频道的确认监听
 */
class KickMemberListener implements DialogInterface.OnClickListener {

    private final ChannelMemberFragment fragment;
    private final Contact2 member;

    KickMemberListener(ChannelMemberFragment fragment, Contact2 member) {
        this.fragment = fragment;
        this.member = member;
    }

    /**
     * Kicks the chosen member from the channel, then closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendMessageToMember(member);
        dialog.dismiss();

    }
}
