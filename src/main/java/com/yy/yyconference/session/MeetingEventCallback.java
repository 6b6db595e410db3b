package com.yy.yyconference.session;

import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles an open-PPT reply and reports the result through onPptOpened.
 */
class MeetingEventCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;
    final int seatIndex;
    final int seatNum;

    MeetingEventCallback(RoomHttpSession roomSession,
                         boolean requiredAuth,
                         String tag,
                         int seatIndex,
                         int seatNum) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
        this.seatIndex = seatIndex;
        this.seatNum = seatNum;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        final int code = response.optInt("code", -1);

        // A nonzero or missing code notifies nobody, while a text body reports false.
        if (code != 0) {
            return;
        }
        final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
        for (int i = 0; i < seatListeners.size(); i++) {
            seatListeners.get(i).onPptOpened(seatIndex, seatNum, true);
        }
    }

    @Override
    public void onSuccessText(int statusCode, String response) {
        // Unlike some callbacks, this one does not check seatListeners for null, so it must be
        // set.
        final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
        for (int i = 0; i < seatListeners.size(); i++) {
            seatListeners.get(i).onPptOpened(seatIndex, seatNum, false);
        }
    }
}
