/*
 * Reports a successful turn-off-seat reply to every seat listener of the RoomHttpSession, with the
 * company, meeting and peer ids captured at construction and the request tag. Error codes become
 * toasts whatever the enable flag holds.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class OffSeatCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;
    /**
     * When false, a code-0 reply is accepted silently with no listener call.
     */
    final boolean enable;
    final int companyId;
    final int meetingId;
    final long peerId;

    OffSeatCallback(
            RoomHttpSession roomSession,
            boolean requiredAuth,
            String tag,
            boolean enable,
            int companyId,
            int meetingId,
            long peerId) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
        this.enable = enable;
        this.companyId = companyId;
        this.meetingId = meetingId;
        this.peerId = peerId;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        // While the listener list is null nothing happens, not even an error toast.
        if (roomSession.seatListeners == null) {
            return;
        }
        try {
            // A missing or non-numeric "code" throws into the catch below and surfaces as a
            // parse-error toast.
            int code = response.getInt("code");
            if(code==0) {
                if (enable) {
                    final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
                    for (int i = 0; i < seatListeners.size(); i++) {
                        seatListeners.get(i).onSeatTurnedOff(companyId, meetingId, peerId, (String) getTag());
                    }
                }
            }else if(code==12){
                // Code 12 has its own message; every other non-zero code gets the generic off-seat
                // failure toast.
                YYConferenceApplication.showToast(R.string.room_http_failed_12);
            }else{
                Logger2.e("getSeatInfoReq failed! error code: %d", code);
                YYConferenceApplication.showToast(R.string.offseat_company_failed);
            }
        } catch (JSONException e) {
            String toast = String.format("parse json error: %s", e.getMessage());
            YYConferenceApplication.showToast(toast);
            Logger2.e(toast);
        }
    }

    @Override
    public void onSuccessText(int statusCode, String response) {
    }

}
