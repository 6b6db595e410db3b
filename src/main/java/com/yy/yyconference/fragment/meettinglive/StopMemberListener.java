/*
 * On a dialog button press, asks the live fragment to apply stopMember to the captured member. It
 * then dismisses the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

/**
 * 设置为停言限制
 */
class StopMemberListener implements DialogInterface.OnClickListener {

    private final LiveFragment fragment;
    private final Contact2 member;

    StopMemberListener(LiveFragment fragment, Contact2 member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.stopMember(member);
        dialog.dismiss();

    }
}
