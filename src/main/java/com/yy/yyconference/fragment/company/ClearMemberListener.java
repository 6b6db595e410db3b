package com.yy.yyconference.fragment.company;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * 设置为身份重置响应
 */
class ClearMemberListener implements DialogInterface.OnClickListener {

    private final ChannelMemberFragment fragment;
    private final Contact2 member;

    ClearMemberListener(ChannelMemberFragment fragment, Contact2 member) {
        this.fragment = fragment;
        this.member = member;
    }

    /**
     * Resets the chosen member's role through the fragment, then closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setVip(member);
        dialog.dismiss();

    }
}
