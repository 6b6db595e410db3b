/*
 * Adds the type tag to the base JSON form. Subclasses seed a default through the protected
 * constructor, while the public one leaves type null.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * A push on service type 68: "type" says which message the rest of it is.
 */
public class BroadcastHeaderMsg extends BroadcastEvent {
    public String type;

    public BroadcastHeaderMsg() {
    }

    protected BroadcastHeaderMsg(String type) {
        this.type = type;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // Always overwrites type, with "" if the key is missing, so the constructor's default does
        // not survive a parse.
        type = json.optString("type");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "type", type);
        return json;
    }
}
