/*
 * Base of the SDK event messages. Subclasses fix eventType in their constructor and extend
 * fromJson and toJson, calling super first so command and category are read and written along with
 * their own keys; absent keys read as "".
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * An event of the signal SDK (YYSdk.onEvent); eventType says which. A timeout (101) names the
 * command and the category it belongs to.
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
