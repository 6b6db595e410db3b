/*
 * Dialog button handler that takes the current occupant of a seat off it with the "my off-seat"
 * label, then marks the activity's audio as muted.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.RoomHttpSession;

class MyOffSeatListener implements DialogInterface.OnClickListener {

    final SeatClickListener seatClickListener;
    final SeatData seat;

    MyOffSeatListener(SeatClickListener seatClickListener, SeatData seat) {
        this.seatClickListener = seatClickListener;
        this.seat = seat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The occupant's uid comes from the seat captured when the menu was built, and the
        // trailing true is passed as the final flag. The room must still be non-null at click
        // time.
        RoomHttpSession.getInstance().turnSeatOff(seatClickListener.activity,
                    YYConferenceApplication.mUid,
                    YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken,
                    seatClickListener.activity.room.getCompanyId(),
                    seatClickListener.activity.room.getMeetingId(),
                    seat.uid,
                    seatClickListener.activity.getString(R.string.menu_item_my_offseat),
                    true);
        // audioMuted is set right after the request is issued, not when a response arrives.
        seatClickListener.activity.audioMuted = true;
        dialog.dismiss();
    }
}
