/*
 * Turns the reply to a put-on-seat request into a call on each seat listener of the
 * RoomHttpSession, passing back the company, meeting, seat and peer ids held since construction.
 * Errors become toasts: code 12 has a dedicated message, other codes are logged and show the
 * on-seat failure message, and a malformed reply shows the parse error text.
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
 * Handles an on-seat reply and reports it through onSeatTurnedOn with the seat id, the peer id and
 * the tag the request was labelled with.
 */
class OnSeatCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;
    final int companyId;
    final int meetingId;
    /**
     * Held as a byte and forwarded unchanged, so seat ids outside -128 to 127 cannot pass through
     * this handler.
     */
    final byte seatId;
    final long peerId;

    OnSeatCallback(
            RoomHttpSession roomSession,
            boolean requiredAuth,
            String tag,
            int companyId,
            int meetingId,
            byte seatId,
            long peerId) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
        this.companyId = companyId;
        this.meetingId = meetingId;
        this.seatId = seatId;
        this.peerId = peerId;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        // With a null listener list the reply is discarded before any code check, so errors are
        // not shown either.
        if (roomSession.seatListeners == null) {
            return;
        }
        try {
            // getInt throws when "code" is missing or not numeric, sending control to the
            // parse-error catch below.
            int code = response.getInt("code");
            if(code==0) {
                final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
                for (int i = 0; i < seatListeners.size(); i++) {
                    seatListeners.get(i).onSeatTurnedOn(companyId, meetingId, seatId, peerId,(String)getTag());
                }
            }else if(code==12){
                YYConferenceApplication.showToast(R.string.room_http_failed_12);
            }else{
                Logger2.e("onSeatReq failed! error code: %d", code);
                YYConferenceApplication.showToast(R.string.onseat_company_failed);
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
