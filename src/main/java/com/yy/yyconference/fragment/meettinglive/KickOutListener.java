/*
 * Carries out the kick-out button of the seat sheet, which SeatMenuListener adds only when the
 * current user's role level is above the seat owner's: it calls kickOut with seatInfo.b and
 * dismisses the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.data.SeatData;

class KickOutListener implements DialogInterface.OnClickListener {
    final SeatMenuListener seatMenuListener;
    final SeatData seatInfo;

    KickOutListener(SeatMenuListener seatMenuListener, SeatData seatData) {
        this.seatMenuListener = seatMenuListener;
        this.seatInfo = seatData;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.seatMenuListener.liveFragment.kickOut(this.seatInfo.b);
        dialog.dismiss();
    }
}
