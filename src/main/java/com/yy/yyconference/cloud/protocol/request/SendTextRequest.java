/*
 * Wraps the send_text command with one session id, the text and optional properties, converted to
 * and from JSON under matching keys.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.yy.yyconference.cloud.json.JsonProps.Int2StrProps;
import com.zalsaza.live.yyproto.ProtoReq;
import org.json.JSONObject;

/**
 * Says a chat text in a session.
 */
public class SendTextRequest extends ProtoReq.ProtoReqBase {
    public int sid;
    public String text;
    public Int2StrProps props;

    public SendTextRequest(int sid, String text, Int2StrProps props) {
        super("send_text");
        this.sid = sid;
        this.text = text;
        this.props = props;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        sid = json.optInt("sid");
        text = json.optString("text");
        // props is null unless the key is present, and toJson mirrors that by passing null, so a
        // message without properties reads back without them.
        props = json.has("props") ? new Int2StrProps(json.optJSONArray("props")) : null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "sid", sid);
        put(json, "text", text);
        put(json, "props", props == null ? null : props.toJson());
        return json;
    }
}
