/*
 * Handles the add-friend click on the card that SeatMenuListener shows to users with a role level
 * below 200: it passes seatInfo.b to the fragment's addFriend and then dismisses the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.data.SeatData;

class AddFriendFallbackListener implements DialogInterface.OnClickListener {
    final SeatMenuListener seatMenuListener;
    final SeatData seatInfo;

    AddFriendFallbackListener(SeatMenuListener seatMenuListener, SeatData seatData) {
        this.seatMenuListener = seatMenuListener;
        this.seatInfo = seatData;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.seatMenuListener.liveFragment.addFriend(this.seatInfo.b);
        dialog.dismiss();
    }
}
