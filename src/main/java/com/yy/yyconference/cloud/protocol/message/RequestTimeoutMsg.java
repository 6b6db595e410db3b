/*
 * Event message fixing eventType to 101. It adds operation to the inherited command and category,
 * which together identify the request that timed out.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * A request got no answer in time (event 101); operation is the context it was sent with.
 */
public class RequestTimeoutMsg extends EventMessage {
    public String operation;

    public RequestTimeoutMsg() {
        eventType = 101;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // An absent operation reads as "".
        operation = json.optString("operation");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "operation", operation);
        return json;
    }
}
