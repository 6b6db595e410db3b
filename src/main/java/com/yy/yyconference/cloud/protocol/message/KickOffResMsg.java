/*
 * Event message fixing eventType to 522, with the company and meeting ids and the kicked uids,
 * which are kept as the raw JSON array rather than parsed.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Users kicked out of a meeting (event 522).
 */
public class KickOffResMsg extends EventMessage {
    public int companyId;
    public int meetingId;
    public JSONArray kickedUids;

    public KickOffResMsg() {
        eventType = 522;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        companyId = json.optInt("companyId");
        meetingId = json.optInt("meetingId");
        // This is null when the key is absent or not an array, so callers must check it before
        // reading uids.
        kickedUids = json.optJSONArray("kickedUids");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "companyId", companyId);
        put(json, "meetingId", meetingId);
        put(json, "kickedUids", kickedUids);
        return json;
    }
}
