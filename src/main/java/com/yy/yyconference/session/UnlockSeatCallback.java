/*
 * Tells the room session's seat listeners that a seat is now unlocked, with the company, meeting
 * and seat ids captured at request time. Code 0 notifies the listeners. Any other code, or a parse
 * error, reaches the user as a toast. Nothing is notified on failure, so listeners only ever learn
 * of unlocks that succeeded.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works like LockSeatCallback but passes false as the final onSeatLockChanged flag, and has no special
 * case for code 12.
 */
class UnlockSeatCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;
    final int companyId;
    final int meetingId;
    /**
     * The seat number, held as a byte and passed to listeners as given.
     */
    final byte seatId;

    UnlockSeatCallback(
            RoomHttpSession roomSession,
            boolean requiredAuth,
            String tag,
            int companyId,
            int meetingId,
            byte seatId) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
        this.companyId = companyId;
        this.meetingId = meetingId;
        this.seatId = seatId;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        // Without seat listeners the reply is ignored, including error toasts.
        if (roomSession.seatListeners == null) {
            return;
        }
        try {
            // A missing or non-numeric code throws and shows a parse-error toast.
            int code = response.getInt("code");
            if(code==0) {
                final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
                for (int i = 0; i < seatListeners.size(); i++) {
                    // Passing false marks the seat as unlocked in the onSeatLockChanged callback
                    // it shares with the lock handler.
                    seatListeners.get(i).onSeatLockChanged(companyId, meetingId, seatId, false);
                }
            }else{
                // Every nonzero code logs and shows the same lock-seat failure text.
                Logger2.e("getSeatInfoReq failed! error code: %d", code);
                YYConferenceApplication.showToast(R.string.lockseat_company_failed);
            }
        } catch (JSONException e) {
            // The exception message is shown to the user and logged, and the listeners are not
            // told.
            String toast = String.format("parse json error: %s", e.getMessage());
            YYConferenceApplication.showToast(toast);
            Logger2.e(toast);
        }
    }

    /**
     * Text bodies are ignored.
     */
    @Override
    public void onSuccessText(int statusCode, String response) {
    }

}
