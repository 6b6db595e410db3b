/*
 * Bottom sheet button handler that sends a user info update with gender 1 and every other optional
 * field null, then dismisses the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.UserHttpSession;

class ModifyPeopleSetMaleListener implements DialogInterface.OnClickListener {
    final ModifyPeopleInfoClickListener parent;

    ModifyPeopleSetMaleListener(ModifyPeopleInfoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Gender 1 is the only value onUserInfoSet labels as male; the other fields are passed as
        // null.
        UserHttpSession.getInstance().setUserInfo(parent.activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, null, null, Integer.valueOf(1), null, null);
        dialog.dismiss();
    }
}
