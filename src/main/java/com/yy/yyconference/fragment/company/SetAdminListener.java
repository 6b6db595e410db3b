/*
 * On a dialog button press, asks the member fragment to make the captured member an admin. It then
 * dismisses the dialog.
 */
package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * 设置管理员监听
 */
class SetAdminListener implements DialogInterface.OnClickListener {

    private final ChannelMemberFragment fragment;
    private final Contact2 member;

    SetAdminListener(ChannelMemberFragment fragment, Contact2 member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setAdmin(member);
        dialog.dismiss();

    }
}
