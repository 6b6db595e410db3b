package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * A signal event or push that names the command it belongs to and its category.
 */
public class EventMessage extends BroadcastEvent {
    public String command;
    public String category;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        command = json.optString("command");
        category = json.optString("category");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "command", command);
        put(json, "category", category);
        return json;
    }
}
