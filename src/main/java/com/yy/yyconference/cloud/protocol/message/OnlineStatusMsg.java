/*
 * Broadcast push holding a company id and a JSON object of counts, kept unparsed and written back
 * as stored.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * Online counts of a company's meetings, keyed by meeting id.
 */
public class OnlineStatusMsg extends BroadcastHeaderMsg {
    public int companyId;
    public JSONObject onlineCounts;

    public OnlineStatusMsg() {
        super("online_update");
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        companyId = json.optInt("companyId");
        // This is null when absent. JSON keys are strings, so meeting 12 appears under "12".
        onlineCounts = json.optJSONObject("onlineCounts");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "companyId", companyId);
        put(json, "onlineCounts", onlineCounts);
        return json;
    }
}
