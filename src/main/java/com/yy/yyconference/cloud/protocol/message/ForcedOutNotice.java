/*
 * Event message fixing eventType to 3 and adding a numeric reason and a text detail to the command
 * and category it inherits.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * The signal server has logged this client out (event 3), e.g. after a login elsewhere.
 */
public class ForcedOutNotice extends EventMessage {
    public int reason;
    public String detail;

    public ForcedOutNotice() {
        eventType = 3;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // Missing keys give reason 0 and detail "", never null.
        reason = json.optInt("reason");
        detail = json.optString("detail");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "reason", reason);
        put(json, "detail", detail);
        return json;
    }
}
