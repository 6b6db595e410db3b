/*
 * Dialog button handler that sends a lock-seat request for one seat index, then dismisses the
 * dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;

class LockSeatListener implements DialogInterface.OnClickListener {

    final SeatClickListener seatClickListener;
    final byte seatIndex;

    LockSeatListener(SeatClickListener seatClickListener, byte index) {
        this.seatClickListener = seatClickListener;
        this.seatIndex = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends the caller's uid and login token pair with the room's company and meeting ids. The
        // activity's room must therefore be non-null at click time, not only when the menu was
        // built.
        RoomHttpSession.getInstance().lockSeat(seatClickListener.activity,
                    YYConferenceApplication.mUid,
                    YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken,
                    seatClickListener.activity.room.getCompanyId(),
                    seatClickListener.activity.room.getMeetingId(),
                    seatIndex);
        dialog.dismiss();
    }
}
