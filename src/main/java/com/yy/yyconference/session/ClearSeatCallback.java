/*
 * Turns the server's JSON reply to a clear-seat request into a callback on every seat listener of
 * the owning RoomHttpSession, or into a toast when the server refuses it. The company and meeting
 * ids are captured at construction and handed back unchanged, because the reply is not read for
 * them.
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
 * Handles a clear-seat reply and reports it through onSeatsCleared on code 0.
 */
class ClearSeatCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;
    final int companyId;
    final int meetingId;

    ClearSeatCallback(
            RoomHttpSession roomSession,
            boolean requiredAuth,
            String tag,
            int companyId,
            int meetingId) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
        this.companyId = companyId;
        this.meetingId = meetingId;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        // With a null listener list the reply is dropped before its code is read, so no error
        // toast appears either.
        if (roomSession.seatListeners == null) {
            return;
        }
        try {
            // getInt throws JSONException when "code" is missing or not a number, which the catch
            // below reports as a parse error rather than a server failure.
            int code = response.getInt("code");
            if(code==0) {
                final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
                for (int i = 0; i < seatListeners.size(); i++) {
                    seatListeners.get(i).onSeatsCleared(companyId, meetingId);
                }
            }else if(code==12){
                // Code 12 has its own message; every other non-zero code falls to the generic
                // clear-seat failure toast.
                YYConferenceApplication.showToast(R.string.room_http_failed_12);
            }else{
                Logger2.e("getSeatInfoReq failed! error code: %d", code);
                YYConferenceApplication.showToast(R.string.clearseat_company_failed);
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
