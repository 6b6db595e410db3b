/*
 * Clears the meeting password with one RoomHttpSession request. The request is built from the
 * login uid and tokens kept in YYConferenceApplication and the company and meeting ids of the
 * activity's room. The dialog is dismissed as soon as that call returns, whichever button fired.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;

class ClearPasswordDialogListener implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;

    ClearPasswordDialogListener(MeetingLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends an empty password, which goes through the same call as setting one.
        RoomHttpSession.getInstance().setMeetingPassword(activity,
                YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication
                        .mLgToken,
                activity.room.getCompanyId(), activity.room.getMeetingId(), "");
        dialog.dismiss();
    }
}
