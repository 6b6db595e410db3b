/*
 * Broadcast push of type "videostate" carrying a company id, a meeting id and one int value.
 * fromJson and toJson use the same three keys, so a message survives a round trip.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * The video state of a meeting changed.
 */
public class CloudEvent extends BroadcastHeaderMsg {
    public int companyId;
    public int meetingId;
    public int value;

    public CloudEvent() {
        super("videostate");
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        companyId = json.optInt("companyId");
        meetingId = json.optInt("meetingId");
        // Reads 0 when absent, so a missing value cannot be told apart from a sent 0.
        value = json.optInt("value");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "companyId", companyId);
        put(json, "meetingId", meetingId);
        put(json, "value", value);
        return json;
    }
}
