/*
 * Wraps the kick_off command with the session pair, a duration in seconds, a privilege, the
 * company id, the target uid and a token. Each value is written and read under a key of the same
 * name.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.zalsaza.live.yyproto.ProtoReq;
import org.json.JSONObject;

/**
 * Kicks a user out of a meeting's session.
 */
public class KickOffRequest extends ProtoReq.ProtoReqBase {
    public int topSid;
    public int subSid;
    public int seconds;
    /**
     * A short rather than an int, so it travels as a number in JSON but is narrowed again when
     * read.
     */
    public short privilege;
    public int companyId;
    public long uid;
    public String token;

    public KickOffRequest(int topSid, int subSid, int seconds, short privilege, int companyId, long uid, String token) {
        super("kick_off");
        this.topSid = topSid;
        this.subSid = subSid;
        this.seconds = seconds;
        this.privilege = privilege;
        this.companyId = companyId;
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        topSid = json.optInt("topSid");
        subSid = json.optInt("subSid");
        seconds = json.optInt("seconds");
        // The cast keeps only the low 16 bits. A JSON value of 40000 comes back as -25536, while
        // values within short range pass unchanged.
        privilege = (short) json.optInt("privilege");
        companyId = json.optInt("companyId");
        // The uid is the only long field here, read with optLong so large ids are not cut to int.
        uid = json.optLong("uid");
        token = json.optString("token");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "topSid", topSid);
        put(json, "subSid", subSid);
        put(json, "seconds", seconds);
        put(json, "privilege", privilege);
        put(json, "companyId", companyId);
        put(json, "uid", uid);
        put(json, "token", token);
        return json;
    }
}
