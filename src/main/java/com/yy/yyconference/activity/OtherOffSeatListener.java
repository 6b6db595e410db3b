/*
 * Dialog button handler that takes another user off a seat with the "other off-seat" label, then
 * clears the activity's audio-muted flag.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.RoomHttpSession;

class OtherOffSeatListener implements DialogInterface.OnClickListener {

    final SeatClickListener seatClickListener;
    final SeatData seat;

    OtherOffSeatListener(SeatClickListener seatClickListener, SeatData seat) {
        this.seatClickListener = seatClickListener;
        this.seat = seat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The uid sent is the seat's occupant captured when the menu opened, followed by a
        // trailing true flag. The activity's room must be non-null at click time.
        RoomHttpSession.getInstance().turnSeatOff(seatClickListener.activity,
                    YYConferenceApplication.mUid,
                    YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken,
                    seatClickListener.activity.room.getCompanyId(),
                    seatClickListener.activity.room.getMeetingId(),
                    seat.uid,
                    seatClickListener.activity.getString(R.string.menu_item_other_offseat),
                    true);
        // audioMuted is cleared as soon as the request is issued, without waiting for a response.
        seatClickListener.activity.audioMuted = false;
        dialog.dismiss();
    }
}
