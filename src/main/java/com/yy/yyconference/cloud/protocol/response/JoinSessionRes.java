/*
 * Parses and writes the meeting id, a success flag and the member list of a session-join result,
 * on top of EventMessage's fields.
 */
package com.yy.yyconference.cloud.protocol.response;

import com.yy.yyconference.cloud.protocol.message.EventMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of joining a meeting's session (event 502), with the uids in the session.
 */
public class JoinSessionRes extends EventMessage {
    public int meetingId;
    public boolean success;
    /**
     * Kept as the raw JSONArray and not parsed into uids. It is null when the key is absent.
     */
    public JSONArray members;

    public JoinSessionRes() {
        eventType = 502;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        meetingId = json.optInt("meetingId");
        // optBoolean returns false when the key is missing, so an incomplete reply reads as a
        // failure.
        success = json.optBoolean("success");
        members = json.optJSONArray("members");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "meetingId", meetingId);
        put(json, "success", success);
        put(json, "members", members);
        return json;
    }
}
