/*
 * Logs a failed exit-meeting reply and otherwise does nothing; no listener is notified either way.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

class ExitMeetingCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;

    ExitMeetingCallback(RoomHttpSession roomSession,
                        boolean requiredAuth,
                        String tag) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        // A reply without a numeric "code" reads as -1 and so is logged as a failure.
        final int code = response.optInt("code", -1);
        if (code != 0) {
            Logger2.e("exit meeting failed! error code: %d", code);
        }
    }
}
