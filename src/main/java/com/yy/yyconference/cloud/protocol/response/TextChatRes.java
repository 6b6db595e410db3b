/*
 * Parses and writes one chat text event: the top and sub session ids, the sender's uid, the text
 * and optional properties, on top of EventMessage's fields.
 */
package com.yy.yyconference.cloud.protocol.response;

import com.yy.yyconference.cloud.json.JsonProps.Int2StrProps;
import com.yy.yyconference.cloud.protocol.message.EventMessage;
import org.json.JSONObject;

/**
 * A chat text said in a session (event 512).
 */
public class TextChatRes extends EventMessage {
    public int topSid;
    public int sid;
    public long fromUid;
    public String text;
    public Int2StrProps props;

    public TextChatRes() {
        eventType = 512;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        topSid = json.optInt("topSid");
        sid = json.optInt("sid");
        fromUid = json.optLong("fromUid");
        text = json.optString("text");
        // props stays null when the key is absent, and toJson passes null back, so a text without
        // properties round-trips that way.
        props = json.has("props") ? new Int2StrProps(json.optJSONArray("props")) : null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "topSid", topSid);
        put(json, "sid", sid);
        put(json, "fromUid", fromUid);
        put(json, "text", text);
        put(json, "props", props == null ? null : props.toJson());
        return json;
    }
}
