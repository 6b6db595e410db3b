/*
 * Dialog button handler that seats the current user in the empty seat at the stored index, then
 * dismisses the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;

class MySeatListener implements DialogInterface.OnClickListener {

    final SeatClickListener seatClickListener;
    final byte seatIndex;

    MySeatListener(SeatClickListener seatClickListener, byte index) {
        this.seatClickListener = seatClickListener;
        seatIndex = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The current uid is passed twice: once as the requester with its token pair, and once as
        // the member to seat. The room must be non-null at click time.
        RoomHttpSession.getInstance().turnSeatOn(seatClickListener.activity,
                    YYConferenceApplication.mUid,
                    YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken,
                    seatClickListener.activity.room.getCompanyId(),
                    seatClickListener.activity.room.getMeetingId(),
                    seatIndex, YYConferenceApplication.mUid,
                    seatClickListener.activity.getString(R.string.menu_item_my_onseat));
        dialog.dismiss();
    }
}
