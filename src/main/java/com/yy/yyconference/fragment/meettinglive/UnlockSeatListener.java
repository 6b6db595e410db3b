/*
 * Mirror of LockSeatListener: on click it sends unlockSeat for the chosen seat index with the
 * global mUid, mLgTokenTS and mLgToken fields and the room's f() and b() values, then dismisses
 * the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;

class UnlockSeatListener implements DialogInterface.OnClickListener {
    final SeatMenuListener seatMenuListener;
    final byte index;

    UnlockSeatListener(SeatMenuListener seatMenuListener, byte b) {
        this.seatMenuListener = seatMenuListener;
        this.index = b;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // A null liveFragment.room throws before the request is made.
        RoomHttpSession.getInstance().unlockSeat(this.seatMenuListener.liveFragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, this.seatMenuListener.liveFragment.room.f(), this.seatMenuListener.liveFragment.room.b(), this.index);
        dialog.dismiss();
    }
}
