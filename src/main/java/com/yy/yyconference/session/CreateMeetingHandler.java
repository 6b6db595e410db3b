/*
 * Handles the room server's reply to a create-meeting request and passes the outcome to the room
 * listeners of the owning RoomHttpSession. A JSON reply with code 0 and a "meeting" object first
 * updates the matching channel through updateChannelFromJson, and only then do listeners hear
 * true. Any other code, or a reply that arrives as plain text, gives false.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

/**
 * Creates a meeting and reports the result to room listeners through onMeetingCreated.
 */
class CreateMeetingHandler extends RoomResponseHandler {
    /**
     * The session is kept so replies can reach its roomListeners and updateChannelFromJson. The
     * repeatable and processId arguments go to the base handler unchanged.
     */
    CreateMeetingHandler(RoomHttpSession session, boolean repeatable, String processId) {
        super(repeatable, processId);
        this.session = session;
    }

    @Override
    public void onSuccessText(int i, String s) {
        // A text body is never parsed and always counts as a failed creation.
        if (session.roomListeners != null) {
            for (int index = 0; index < session.roomListeners.size(); ++index)
                session.roomListeners.get(index).onMeetingCreated(false);
        }
    }

    @Override
    public void onSuccessJson(int i, JSONObject jsonObject) {
        // A missing code reads as -1, so it lands in the failure branch.
        int code = jsonObject.optInt("code", -1);
        if (0 == code) {
            JSONObject meetingInfo = jsonObject.optJSONObject("meeting");
            // With code 0 but no meeting object, nothing is updated and no listener is called.
            if (meetingInfo != null) {
                // The channel is looked up by comp_id, which reads as 0 when absent. This local
                // shadows the field, which is why the following lines use this.session.
                ConferenceSession session = ChannelManager.getInstance().getChannel(meetingInfo.optInt("comp_id"));
                this.session.updateChannelFromJson(session, meetingInfo);
                if (this.session.roomListeners != null) {
                    for (int index = 0; index < this.session.roomListeners.size(); ++index)
                        this.session.roomListeners.get(index).onMeetingCreated(true);
                }
            }
        } else {
            Logger2.error("Create meeting failed! error code: %d", code);
            if (this.session.roomListeners != null) {
                for (int index = 0; index < this.session.roomListeners.size(); ++index)
                    session.roomListeners.get(index).onMeetingCreated(false);
            }
        }
    }

    final RoomHttpSession session;
}
