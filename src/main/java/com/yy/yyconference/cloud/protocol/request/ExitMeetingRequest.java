/*
 * Wraps the exit_meeting command as a request whose meeting id and token go to and from JSON, each
 * field under the same key both ways.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.zalsaza.live.yyproto.ProtoReq;
import org.json.JSONObject;

/**
 * Leaves a meeting's session.
 */
public class ExitMeetingRequest extends ProtoReq.ProtoReqBase {
    public int meetingId;
    public String token;

    public ExitMeetingRequest(int meetingId, String token) {
        super("exit_meeting");
        this.meetingId = meetingId;
        this.token = token;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // A missing key gives optInt's 0 and optString's empty string, so a partial object still
        // yields a request and raises no error.
        meetingId = json.optInt("meetingId");
        token = json.optString("token");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "meetingId", meetingId);
        put(json, "token", token);
        return json;
    }
}
