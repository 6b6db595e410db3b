/*
 * Sends the take-seat request from the sheet for users with role level 200 or more: turnSeatOn for
 * the chosen index, with mUid as both requester and seated member and the my_onseat label, then
 * dismisses the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.RoomHttpSession;

class TakeSeatConfirmListener implements DialogInterface.OnClickListener {
    final SeatMenuListener seatMenuListener;
    final byte index;

    TakeSeatConfirmListener(SeatMenuListener seatMenuListener, byte b) {
        this.seatMenuListener = seatMenuListener;
        this.index = b;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The same request that users below level 200 send directly without a dialog; it needs a
        // non-null room.
        RoomHttpSession.getInstance().turnSeatOn(this.seatMenuListener.liveFragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, this.seatMenuListener.liveFragment.room.f(), this.seatMenuListener.liveFragment.room.b(), this.index, YYConferenceApplication.mUid, this.seatMenuListener.liveFragment.getString(R.string.menu_item_my_onseat));
        dialog.dismiss();
    }
}
