/*
 * Reports whether a PPT was opened to every seat listener on the room session, echoing the company
 * and meeting ids fixed at request time. A JSON code of 0 reports true, and a text body reports
 * false. The list is read when the reply arrives, so it must be set by then.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles an open-PPT reply and reports the result through onPptOpened.
 */
class OpenPptCallback extends RoomResponseHandler {

    /**
     * The session that owns the seatListeners list.
     */
    final RoomHttpSession roomSession;
    final int companyId;
    final int meetingId;

    OpenPptCallback(RoomHttpSession roomSession,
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
        // A reply without code reads as -1 and counts as failure.
        final int code = response.optInt("code", -1);

        // A nonzero or missing code notifies nobody, while a text body reports false.
        if (code != 0) {
            return;
        }
        final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
        for (int i = 0; i < seatListeners.size(); i++) {
            // Listeners are called in list order with identical arguments.
            seatListeners.get(i).onPptOpened(companyId, meetingId, true);
        }
    }

    @Override
    public void onSuccessText(int statusCode, String response) {
        // Unlike some callbacks, this one does not check seatListeners for null, so it must be
        // set.
        final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
        for (int i = 0; i < seatListeners.size(); i++) {
            seatListeners.get(i).onPptOpened(companyId, meetingId, false);
        }
    }
}
