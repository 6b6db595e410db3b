/*
 * Performs the release-my-seat button from the sheet for users with role level 200 or more whose
 * uid equals the seat owner's id. It sends turnSeatOff for seatInfo.b with the my_offseat label
 * and the flag true, then sets isInteractive to true and dismisses the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.RoomHttpSession;

class ReleaseMySeatListener implements DialogInterface.OnClickListener {
    final SeatMenuListener seatMenuListener;
    final SeatData seatInfo;

    ReleaseMySeatListener(SeatMenuListener seatMenuListener, SeatData seatData) {
        this.seatMenuListener = seatMenuListener;
        this.seatInfo = seatData;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // room must be non-null here, as the call reads room.f() and room.b().
        RoomHttpSession.getInstance().turnSeatOff(this.seatMenuListener.liveFragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, this.seatMenuListener.liveFragment.room.f(), this.seatMenuListener.liveFragment.room.b(), this.seatInfo.b, this.seatMenuListener.liveFragment.getString(R.string.menu_item_my_offseat), true);
        this.seatMenuListener.liveFragment.isInteractive = true;
        dialog.dismiss();
    }
}
