/*
 * Dialog button handler that asks the meeting activity, reached through the seat click listener,
 * to kick out the seat's occupant by uid, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.SeatData;

class KickOutListener implements DialogInterface.OnClickListener {

    final SeatClickListener seatClickListener;
    final SeatData seat;

    KickOutListener(SeatClickListener seatClickListener, SeatData seat) {
        this.seatClickListener = seatClickListener;
        this.seat = seat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        seatClickListener.activity.kickOutMember(seat.uid);
        dialog.dismiss();
    }
}
