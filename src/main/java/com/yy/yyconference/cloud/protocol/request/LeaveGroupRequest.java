/*
 * Wraps the group-leave command with the same top and sub session pair that JoinGroupRequest
 * sends, read and written under matching keys.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.zalsaza.live.yyproto.ProtoReq;
import org.json.JSONObject;

/**
 * Leaves a broadcast group.
 */
public class LeaveGroupRequest extends ProtoReq.ProtoReqBase {
    public long topSid;
    public long subSid;

    public LeaveGroupRequest(long topSid, long subSid) {
        // The command string sent is exit_group even though the class says Leave. Changing this
        // literal changes what goes out on the wire.
        super("exit_group");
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
