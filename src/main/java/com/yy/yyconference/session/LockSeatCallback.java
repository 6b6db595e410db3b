/*
 * Tells every seat listener on the room session that a seat is now locked, echoing the company,
 * meeting and seat ids fixed when the request was made. Code 0 notifies listeners and code 12
 * shows a dedicated toast. Any other code is logged and toasted with the generic lock failure.
 * Parse errors are caught and shown as a toast rather than thrown, and plain-text replies do
 * nothing.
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
 * Handles the reply to a lock-seat request and reports it through onSeatLockChanged, passing true
 * for the final flag.
 */
class LockSeatCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;
    final int companyId;
    final int meetingId;
    /**
     * The seat number is held as a byte, so the caller must narrow it before construction. It
     * reaches listeners unchanged.
     */
    final byte seatId;

    LockSeatCallback(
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
        // Without seat listeners there is nobody to notify, so the reply is ignored, including any
        // error toast.
        if (roomSession.seatListeners == null) {
            return;
        }
        try {
            // getInt throws when "code" is missing or not numeric, which lands in the parse-error
            // branch below.
            int code = response.getInt("code");
            if(code==0) {
                final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
                for (int i = 0; i < seatListeners.size(); i++) {
                    // Passing true marks the seat as locked. The unlock handler passes false
                    // through the same listener method.
                    seatListeners.get(i).onSeatLockChanged(companyId, meetingId, seatId, true);
                }
            }else if(code==12){
                // Code 12 shows its own message and skips the log line.
                YYConferenceApplication.showToast(R.string.room_http_failed_12);
            } else{
                Logger2.e("getSeatInfoReq failed! error code: %d", code);
                YYConferenceApplication.showToast(R.string.lockseat_company_failed);
            }
        } catch (JSONException e) {
            String toast = String.format("parse json error: %s", e.getMessage());
            YYConferenceApplication.showToast(toast);
            Logger2.e(toast);
        }
    }

    /**
     * Text replies are ignored without notice.
     */
    @Override
    public void onSuccessText(int statusCode, String response) {
    }

}
