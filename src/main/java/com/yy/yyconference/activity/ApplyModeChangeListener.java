/*
 * Dialog button handler that sends the mode picked on the live meeting screen to the server as a
 * rostrum change for the current room, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;

class ApplyModeChangeListener  implements DialogInterface.OnClickListener {

    MeetingLiveActivity activity;

    ApplyModeChangeListener(MeetingLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request is skipped when the chosen mode already equals the room's status, so
        // confirming an unchanged selection only closes the dialog.
        if (activity.meetingMode != activity.room.getStatus()) {
            RoomHttpSession.getInstance().modifyRostrum(activity, YYConferenceApplication.mUid,
                    YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                    activity.room.getCompanyId(), activity.room.getMeetingId(),
                    activity.meetingMode);
        }
        dialog.dismiss();
    }
}
