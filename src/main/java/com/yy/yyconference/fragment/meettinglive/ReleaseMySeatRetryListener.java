/*
 * Performs the release-my-seat button for users with role level below 200 whose uid equals the
 * seat owner's id; its body matches ReleaseMySeatListener. It sends turnSeatOff for seatInfo.b
 * with the my_offseat label and flag true, sets isInteractive to true and dismisses the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.RoomHttpSession;

class ReleaseMySeatRetryListener implements DialogInterface.OnClickListener {
    final SeatMenuListener seatMenuListener;
    final SeatData seatInfo;

    ReleaseMySeatRetryListener(SeatMenuListener seatMenuListener, SeatData seatData) {
        this.seatMenuListener = seatMenuListener;
        this.seatInfo = seatData;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // A null liveFragment.room throws here, since room.f() and room.b() are read for the
        // request.
        RoomHttpSession.getInstance().turnSeatOff(this.seatMenuListener.liveFragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, this.seatMenuListener.liveFragment.room.f(), this.seatMenuListener.liveFragment.room.b(), this.seatInfo.b, this.seatMenuListener.liveFragment.getString(R.string.menu_item_my_offseat), true);
        this.seatMenuListener.liveFragment.isInteractive = true;
        dialog.dismiss();
    }
}
