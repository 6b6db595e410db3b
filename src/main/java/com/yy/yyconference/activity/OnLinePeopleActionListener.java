/*
 * Dialog button handler on the online people screen that makes the captured member an admin
 * through the activity, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.Contact2;

class OnLinePeopleActionListener implements DialogInterface.OnClickListener {
    final OnLinePeopleActivity activity;
    final Contact2 member;

    OnLinePeopleActionListener(OnLinePeopleActivity activity, Contact2 member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setMemberAdmin(member);
        dialog.dismiss();
    }
}
