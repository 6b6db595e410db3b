/*
 * Dialog button handler that asks the room session to take a given member off their seat in the
 * given meeting, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.session.RoomHttpSession;

class OnLinePeopleOffSeatListener implements DialogInterface.OnClickListener {
    final OnLinePeopleActivity activity;
    final Meeting info;
    final Contact2 member;

    OnLinePeopleOffSeatListener(OnLinePeopleActivity activity, Meeting info, Contact2 member) {
        this.activity = activity;
        this.info = info;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The meeting and member are the ones captured when the listener was built. The reason
        // text is the off-seat menu label, and the last flag is passed as true.
        RoomHttpSession.getInstance().turnSeatOff(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                info.getCompanyId(), info.getMeetingId(), member.getId(), activity.getString(R.string.menu_item_other_offseat), true);
        dialog.dismiss();
    }
}
