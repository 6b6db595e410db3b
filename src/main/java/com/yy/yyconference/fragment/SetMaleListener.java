/*
 * Handles the male choice in the sex picker by sending one profile update through UserHttpSession
 * and closing the dialog. The ProfileClickListener it is built with supplies the fragment whose
 * activity is passed to the request.
 */
package com.yy.yyconference.fragment;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.UserHttpSession;

/**
 * 选择性别为男时触发的事件政策
 */
class SetMaleListener implements DialogInterface.OnClickListener{
    private final ProfileClickListener profileListener;

    SetMaleListener(ProfileClickListener pListener) {
        this.profileListener = pListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends the male choice as sex value 1, with the uid and login token from the application.
        UserHttpSession session = UserHttpSession.getInstance();
        // SetFemaleListener passes 0 in this same argument position.
        Integer sex = 1;
        // The nulls leave the other profile fields out of this request; only the sex field is
        // sent.
        session.setUserInfo(profileListener.fragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken, null, sex, null, null, null);
        // The dialog is dismissed right after the request is made, without waiting for the server
        // reply.
        dialog.dismiss();
    }
}
