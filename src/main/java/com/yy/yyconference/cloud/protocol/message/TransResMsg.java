/*
 * Event message fixing eventType to 40000 and carrying a file's realName and a numeric state;
 * state reads as 0 when absent.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * Conversion state of one uploaded file (event 40000), sent to its owner only as a "trans_res"
 * push.
 */
public class TransResMsg extends EventMessage {
    public String realName;
    public int state;

    public TransResMsg() {
        eventType = 40000;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        realName = json.optString("realName");
        state = json.optInt("state");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "realName", realName);
        put(json, "state", state);
        // Tags the JSON with the push type. fromJson never reads it back, since this class has no
        // type field.
        put(json, "type", "trans_res");
        return json;
    }
}
