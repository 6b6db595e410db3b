/*
 * Handles the add-friend click on the card in the bottom sheet for users with role level 200 or
 * more; the body matches AddFriendFallbackListener, calling addFriend with seatInfo.b and then
 * dismissing the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.data.SeatData;

class AddFriendListener implements DialogInterface.OnClickListener {
    final SeatMenuListener seatMenuListener;
    final SeatData seatInfo;

    AddFriendListener(SeatMenuListener seatMenuListener, SeatData seatData) {
        this.seatMenuListener = seatMenuListener;
        this.seatInfo = seatData;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.seatMenuListener.liveFragment.addFriend(this.seatInfo.b);
        dialog.dismiss();
    }
}
