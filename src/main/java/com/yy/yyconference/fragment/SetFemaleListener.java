/*
 * Sends a profile update choosing female when the dialog button is clicked, then closes the
 * dialog.
 */
package com.yy.yyconference.fragment;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.UserHttpSession;

class SetFemaleListener implements DialogInterface.OnClickListener {
    final ProfileClickListener personalInfoHost;

    SetFemaleListener(ProfileClickListener host) {
        this.personalInfoHost = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The same setUserInfo call as SetMaleListener, but with 0 in the sex position and nulls
        // in the other profile slots. The fragment's activity comes from the ProfileClickListener.
        UserHttpSession.getInstance().setUserInfo(
                personalInfoHost.fragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken, null, 0, null, null, null);
        dialog.dismiss();
    }
}
