/*
 * Handles the room server's reply to a remove-meeting request. A code of 0 shows a success toast,
 * and any other code, including the -1 read when code is missing, is logged as an error. Either
 * way, each room listener of the session is then told the outcome.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

/**
 * A removal result is reported through onMeetingRemoved, with true only when the code is 0.
 */
class RemoveMeetingHandler extends RoomResponseHandler {
    RemoveMeetingHandler(RoomHttpSession session, boolean repeatable, String processId) {
        super(repeatable, processId);
        this.session = session;
    }

    @Override
    public void onSuccessJson(int i, JSONObject jsonObject) {
        int code = jsonObject.optInt("code", -1);
        if (0 == code)
            YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.del_room_success));
        else
            Logger2.error("Remove meeting failed! error code: %d", code);

        // The listener loop runs on both outcomes, so listeners hear about failures too.
        if (this.session.roomListeners != null) {
            for (int index = 0; index < this.session.roomListeners.size(); ++index)
                this.session.roomListeners.get(index).onMeetingRemoved(0 == code);
        }
    }

    final RoomHttpSession session;
}
