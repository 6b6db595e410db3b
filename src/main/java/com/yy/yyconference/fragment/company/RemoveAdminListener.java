/*
 * Dialog click handler that passes one chosen member to ChannelMemberFragment.setVip and then
 * dismisses the dialog.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * 取消管理员监听
 */
class RemoveAdminListener implements DialogInterface.OnClickListener {

    private final ChannelMemberFragment fragment;
    /**
     * The member is fixed at construction, and onClick ignores which, so any button using this
     * listener acts on this member.
     */
    private final Contact2 member;

    RemoveAdminListener(ChannelMemberFragment fragment, Contact2 member) {
        this.fragment = fragment;
        this.member = member;
    }

    /**
     * Takes the admin role away by setting the member to level 100 through setVip, then closes
     * the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setVip(member);
        dialog.dismiss();

    }
}
