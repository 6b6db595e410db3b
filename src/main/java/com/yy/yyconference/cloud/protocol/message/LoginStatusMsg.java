/*
 * Event message fixing eventType to 100 and carrying one status int.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * Login status of the signal link (event 100); 2 and 5 mean logged in.
 */
public class LoginStatusMsg extends EventMessage {
    public int status;

    public LoginStatusMsg() {
        eventType = 100;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // A missing status reads as 0, which is neither 2 nor 5, so it counts as not logged in.
        status = json.optInt("status");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "status", status);
        return json;
    }
}
