/*
 * Parses and writes the top and sub session ids of a group-join acknowledgement, on top of
 * EventMessage's own fields.
 */
package com.yy.yyconference.cloud.protocol.response;

import com.yy.yyconference.cloud.protocol.message.EventMessage;
import org.json.JSONObject;

/**
 * The broadcast group was joined (event 2005).
 */
public class JoinGroupAck extends EventMessage {
    public long topSid;
    public long subSid;

    public JoinGroupAck() {
        // The event type is fixed in the constructor, so even an object built before fromJson
        // already reports the type it stands for.
        eventType = 2005;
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
