/*
 * Wraps the join_group command as a request carrying a top and sub session id pair, read and
 * written under matching JSON keys.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.zalsaza.live.yyproto.ProtoReq;
import org.json.JSONObject;

/**
 * Joins a broadcast group: (company, 100) or (meeting, 101).
 */
public class JoinGroupRequest extends ProtoReq.ProtoReqBase {
    /**
     * Both ids are long, unlike JoinMeetingRequest's int ids, and optLong reads them back, so
     * values beyond the int range survive a round trip.
     */
    public long topSid;
    public long subSid;

    public JoinGroupRequest(long topSid, long subSid) {
        super("join_group");
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        topSid = json.optLong("topSid");
        subSid = json.optLong("subSid");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "topSid", topSid);
        put(json, "subSid", subSid);
        return json;
    }
}
