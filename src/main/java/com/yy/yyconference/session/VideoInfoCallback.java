/*
 * Turns a video-info reply into seat-listener callbacks. When the JSON "code" is 0, the "state"
 * value is read and every listener in roomSession.seatListeners gets onVideoInfoLoaded with a true
 * flag and the company and meeting ids given at construction.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles a video-info reply and passes the returned state to onVideoInfoLoaded.
 */
class VideoInfoCallback extends RoomResponseHandler {

    /**
     * Only its seatListeners list is used, and it is read when the reply arrives rather than when
     * the request was made.
     */
    final RoomHttpSession roomSession;
    final int companyId;
    final int meetingId;


    VideoInfoCallback(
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
        final int code = response.optInt("code", -1);
        // A nonzero or missing code notifies nobody; no false result is ever sent from here.
        if (code != 0) {
            return;
        }
        // A missing state reads as 0.
        final int state = response.optInt("state", 0);

        // 请求成功
        final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
        // Listeners are called in list order; an empty list means the reply has no effect.
        for (int i = 0; i < seatListeners.size(); i++) {
            seatListeners.get(i).onVideoInfoLoaded(companyId, meetingId, true, state);
        }
    }


}
