/*
 * Wraps the join_meeting command with the top and sub session ids, a token and optional reserve
 * properties, all read and written under matching JSON keys.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.yy.yyconference.cloud.json.JsonProps.Int2StrProps;
import com.zalsaza.live.yyproto.ProtoReq;
import org.json.JSONObject;

/**
 * Joins a meeting's session.
 */
public class JoinMeetingRequest extends ProtoReq.ProtoReqBase {
    public int topSid;
    public int subSid;
    public String token;
    /**
     * Optional extra properties: null means none. toJson then passes null for the reserve key
     * instead of converting.
     */
    public Int2StrProps reserve;

    public JoinMeetingRequest(int topSid, int subSid, String token, Int2StrProps reserve) {
        super("join_meeting");
        this.topSid = topSid;
        this.subSid = subSid;
        this.token = token;
        this.reserve = reserve;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        topSid = json.optInt("topSid");
        subSid = json.optInt("subSid");
        token = json.optString("token");
        // The has check keeps an absent key as null instead of building empty properties, so a
        // request sent without reserve reads back without it.
        reserve = json.has("reserve") ? new Int2StrProps(json.optJSONArray("reserve")) : null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "topSid", topSid);
        put(json, "subSid", subSid);
        put(json, "token", token);
        put(json, "reserve", reserve == null ? null : reserve.toJson());
        return json;
    }
}
