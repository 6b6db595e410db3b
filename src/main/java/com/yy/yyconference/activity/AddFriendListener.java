/*
 * Dialog button handler that asks the meeting activity, reached through the seat click listener,
 * to send a friend request to the uid in the chosen seat, then closes the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.data.SeatData;

class AddFriendListener implements DialogInterface.OnClickListener {

    final SeatClickListener seatClickListener;
    final SeatData seat;

    AddFriendListener(SeatClickListener seatClickListener, SeatData seat) {
        this.seatClickListener = seatClickListener;
        this.seat = seat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        seatClickListener.activity.sendFriendRequest(seat.uid);
        dialog.dismiss();
    }
}
