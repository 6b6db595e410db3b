/*
 * Event message that fixes eventType to 103 at construction and adds one flag to the JSON form.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * The signal channel was closed or opened again (event 103).
 */
public class ChannelClosedMessage extends EventMessage {
    public boolean closed;

    public ChannelClosedMessage() {
        eventType = 103;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // optBoolean gives false when the key is missing, so such a message reads as reopened.
        closed = json.optBoolean("closed");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "closed", closed);
        return json;
    }
}
