/*
 * Wraps the send_text_batch command with a top session id, the text and optional properties,
 * converted to and from JSON under matching keys.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.yy.yyconference.cloud.json.JsonProps.Int2StrProps;
import com.zalsaza.live.yyproto.ProtoReq;
import org.json.JSONObject;

/**
 * Says a chat text in every session of a top session.
 */
public class SendTextBatchRequest extends ProtoReq.ProtoReqBase {
    /**
     * A single top session id addresses all of its sessions at once, where SendTextRequest takes
     * one sid.
     */
    public int topSid;
    public String text;
    public Int2StrProps props;

    public SendTextBatchRequest(int topSid, String text, Int2StrProps props) {
        super("send_text_batch");
        this.topSid = topSid;
        this.text = text;
        this.props = props;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        topSid = json.optInt("topSid");
        text = json.optString("text");
        // An absent props key stays null rather than becoming empty properties. toJson then passes
        // null, so the absence round-trips.
        props = json.has("props") ? new Int2StrProps(json.optJSONArray("props")) : null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "topSid", topSid);
        put(json, "text", text);
        put(json, "props", props == null ? null : props.toJson());
        return json;
    }
}
