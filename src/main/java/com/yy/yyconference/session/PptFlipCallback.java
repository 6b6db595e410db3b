/*
 * A JSON reply with code 0 yields onPptTurned true, a plain-text reply yields false, and a
 * non-zero or missing code shows a toast and notifies nobody.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles a PPT page-flip reply and reports the result through onPptTurned with the company and
 * meeting ids.
 */
class PptFlipCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;
    final int companyId;
    final int meetingId;

    PptFlipCallback(RoomHttpSession roomSession,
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
        // A missing code reads as -1 and counts as a failed flip.
        final int code = response.optInt("code", -1);
        if (code != 0) {
            // 请求失败
            YYConferenceApplication.showToast("PPT翻页失败");
            return;
        }

        // 请求成功
        final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
        // The listener list is read here without a null check, so it must be set before this reply
        // arrives.
        for (int i = 0; i < seatListeners.size(); i++) {
            seatListeners.get(i).onPptTurned(companyId, meetingId, true);
        }
    }

    @Override
    public void onSuccessText(int statusCode, String response) {
        // A non-JSON body is reported to listeners as a flip that did not go through.
        final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
        for (int i = 0; i < seatListeners.size(); i++) {
            seatListeners.get(i).onPptTurned(companyId, meetingId, false);
        }
    }

}
