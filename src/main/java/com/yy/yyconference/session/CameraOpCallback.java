/*
 * Relays the outcome of a camera-operation upload to every seat listener on the room session. The
 * companyId and meetingId are fixed when the request is made and echoed back so listeners can
 * match the reply. The list is read when the reply arrives, so listeners added after the request
 * still hear the result.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles a camera-op upload reply; JSON code 0 reports true to onCameraOpUploaded and a text
 * body reports false.
 */
class CameraOpCallback extends RoomResponseHandler {

    /**
     * The session that owns the listener list. Only its seatListeners field is read.
     */
    final RoomHttpSession roomSession;
    final int companyId;
    final int meetingId;


    CameraOpCallback(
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
        // A missing code reads as -1, so a reply without the field counts as failure.
        final int code = response.optInt("code", -1);
        // A nonzero JSON code is dropped silently and notifies no listener.
        if (code != 0) {
            return;
        }
        // 请求成功
        final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
        for (int i = 0; i < seatListeners.size(); i++) {
            // Listeners are called in list order, each with the same ids.
            seatListeners.get(i).onCameraOpUploaded(companyId, meetingId, true);
        }
    }

    @Override
    public void onSuccessText(int statusCode, String response) {
        // seatListeners is assumed non-null here.
        final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
        for (int i = 0; i < seatListeners.size(); i++) {
            seatListeners.get(i).onCameraOpUploaded(companyId, meetingId, false);
        }
    }

}
