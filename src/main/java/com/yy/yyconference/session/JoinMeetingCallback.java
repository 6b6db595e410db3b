/*
 * Reports the outcome of a join-meeting request to every room listener of the RoomHttpSession,
 * with the meeting id given at construction, the server code, a tip resource looked up from that
 * code, and the token. A JSON reply is forwarded whatever its code, so listeners must check the
 * code themselves; a plain-text reply is forwarded as code -1, tip -1 and an empty token.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.constant.ErrorTips;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONObject;

class JoinMeetingCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;
    final int meetingId;

    JoinMeetingCallback(
            RoomHttpSession roomSession,
            boolean requiredAuth,
            String tag,
            int meetingId) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
        this.meetingId = meetingId;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        final int code = response.optInt("code", -1);
        // The token stays null when absent, unlike the empty string passed for a text reply.
        final String token = response.optString("token", null);
        if (code != 0) {
            Logger2.e("join meeting failed! error code: %d", code);
        }
        Logger2.debug("join app server meeting! code: %d; token %s", code, token);
        // The failure log above is written even when no listener list is set.
        if (roomSession.roomListeners == null) {
            return;
        }
        final ArrayList<RoomHttpSession.RoomListener> roomListeners = roomSession.roomListeners;
        for (int i = 0; i < roomListeners.size(); i++) {
            roomListeners.get(i).onMeetingJoined(meetingId, code, ErrorTips.getTipResId(code), token);
        }
    }

    @Override
    public void onSuccessText(int statusCode, String response) {
        if (roomSession.roomListeners == null) {
            return;
        }
        final ArrayList<RoomHttpSession.RoomListener> roomListeners = roomSession.roomListeners;
        for (int i = 0; i < roomListeners.size(); i++) {
            roomListeners.get(i).onMeetingJoined(meetingId, -1, -1, "");
        }
    }
}
