package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * 转让会长监听
 */
class TransferOwnerListener implements DialogInterface.OnClickListener {

    private final ChannelMemberFragment fragment;
    private final Contact2 member;

    TransferOwnerListener(ChannelMemberFragment fragment, Contact2 member) {
        this.fragment = fragment;
        this.member = member;
    }

    /**
     * Hands channel ownership to the chosen member, then closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setVip(member);
        dialog.dismiss();

    }
}
