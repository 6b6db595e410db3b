/*
 * Dialog click handler that passes one chosen member to ChannelMemberFragment.setVip and then
 * dismisses the dialog.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * 设为VIP的响应
 */
class MemberDialogSetVipListener implements DialogInterface.OnClickListener {

    private final ChannelMemberFragment fragment;
    /**
     * The member is fixed at construction, and onClick ignores which, so any button using this
     * listener acts on this member.
     */
    private final Contact2 member;

    MemberDialogSetVipListener(ChannelMemberFragment fragment, Contact2 member) {
        this.fragment = fragment;
        this.member = member;
    }

    /**
     * Makes the chosen member a VIP (level 100) through setVip, then closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setVip(member);
        dialog.dismiss();

    }
}
