/*
 * Parses and writes the top and sub session ids of a group-leave acknowledgement, on top of
 * EventMessage's own fields.
 */
package com.yy.yyconference.cloud.protocol.response;

import com.yy.yyconference.cloud.protocol.message.EventMessage;
import org.json.JSONObject;

/**
 * The broadcast group was left (event 2006).
 */
public class LeaveGroupAck extends EventMessage {
    public long topSid;
    public long subSid;

    public LeaveGroupAck() {
        // The constructor fixes the event type, so a new instance reports it before fromJson runs.
        eventType = 2006;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        topSid = json.optLong("topSid");
        subSid = json.optLong("subSid");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "topSid", topSid);
        put(json, "subSid", subSid);
        return json;
    }
}
