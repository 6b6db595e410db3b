/*
 * Handles the reply to a kick-off request made through the room session. On code 0 it passes the
 * returned token to MeetingSession.kickOff, which sends the actual kick request for the meeting
 * and user stored at construction. Any other code is logged and shown as a failure toast.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

class KickOffHandler extends RoomResponseHandler {
    KickOffHandler(RoomHttpSession session, boolean repeatable, String processId, int meetingId, long userId) {
        super(repeatable, processId);
        this.session = session;
        this.meetingId = meetingId;
        this.userId = userId;
    }

    @Override
    public void onSuccessText(int i, String s) {

    }

    @Override
    public void onSuccessJson(int i, JSONObject jsonObject) {
        int code = jsonObject.optInt("code", -1);
        String token = jsonObject.optString("token", null);
        // The token is logged as *** when present, or as null when absent.
        Logger2.debug("kickoff meeting code: %d; token %s", code, token != null ? "***" : null);
        if (0 == code) {//启动踢人流程
            // The kick only starts while a channel is current and has a selected meeting.
            // Otherwise the reply is dropped with an info log.
            ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
            if (session == null) {
                Logger2.info("MeetingSession::onKickOffRes, not in any company!");
                return;
            }
            Meeting meetingInfo = session.getSelectedItem();
            if (meetingInfo == null) {
                Logger2.info("MeetingSession::onKickOffRes, not in any meeting!");
                return;
            }

            // Channel id and modified privilege are passed as 0, and kickOff repeats the
            // active-meeting check itself.
            MeetingSession.getInstance().kickOff(meetingId, 0, userId, (short) 0, token);
        } else {
            Logger2.error("kickoff meeting failed! error code: %d", code);
            YYConferenceApplication.showToast(R.string.kick_off_fail);
        }
    }

    final RoomHttpSession session;
    final int meetingId;
    final long userId;
}
