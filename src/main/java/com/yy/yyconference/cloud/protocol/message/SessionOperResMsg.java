/*
 * Event message fixing eventType to 501. It adds the operation context, the company and meeting
 * ids and an error code to the inherited command and category.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * Result of an operation on a session (event 501); operation is the context it was sent with.
 */
public class SessionOperResMsg extends EventMessage {
    public String operation;
    public int companyId;
    public int meetingId;
    public int errorCode;

    public SessionOperResMsg() {
        eventType = 501;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        operation = json.optString("operation");
        companyId = json.optInt("companyId");
        meetingId = json.optInt("meetingId");
        // Reads 0 when absent, so a missing code cannot be told apart from a sent 0.
        errorCode = json.optInt("errorCode");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "operation", operation);
        put(json, "companyId", companyId);
        put(json, "meetingId", meetingId);
        put(json, "errorCode", errorCode);
        return json;
    }
}
