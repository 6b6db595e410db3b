/*
 * Removes another member from a seat for a user with role level 200 or more: it sends turnSeatOff
 * for seatInfo.b with the other_offseat label and flag true, then dismisses the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.RoomHttpSession;

class ReleaseOtherSeatListener implements DialogInterface.OnClickListener {
    final SeatMenuListener seatMenuListener;
    final SeatData seatInfo;

    ReleaseOtherSeatListener(SeatMenuListener seatMenuListener, SeatData seatData) {
        this.seatMenuListener = seatMenuListener;
        this.seatInfo = seatData;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        RoomHttpSession.getInstance().turnSeatOff(this.seatMenuListener.liveFragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, this.seatMenuListener.liveFragment.room.f(), this.seatMenuListener.liveFragment.room.b(), this.seatInfo.b, this.seatMenuListener.liveFragment.getString(R.string.menu_item_other_offseat), true);
        // Unlike the two release-my-seat listeners, this sets isInteractive to false;
        // SeatMenuListener offers it only when the current user is not the seat owner.
        this.seatMenuListener.liveFragment.isInteractive = false;
        dialog.dismiss();
    }
}
