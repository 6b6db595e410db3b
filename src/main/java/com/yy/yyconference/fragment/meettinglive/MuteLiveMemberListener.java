/*
 * On a dialog button press, asks the live fragment to mute the captured member. It then dismisses
 * the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * 在直播中的成员管理对话框上设置禁言限制监听
 */
class MuteLiveMemberListener implements DialogInterface.OnClickListener {

    private final LiveFragment fragment;
    private final Contact2 member;

    MuteLiveMemberListener(LiveFragment fragment, Contact2 member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.muteMember(member);
        dialog.dismiss();

    }
}
