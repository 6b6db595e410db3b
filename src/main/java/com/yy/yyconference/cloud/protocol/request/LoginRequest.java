/*
 * Wraps the login command, carrying a long uid and a token string under the keys uid and token.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.zalsaza.live.yyproto.ProtoReq;
import org.json.JSONObject;

/**
 * Logs the signal link in as a user, with the token the gateway gave.
 */
public class LoginRequest extends ProtoReq.ProtoReqBase {
    public long uid;
    public String token;

    public LoginRequest(long uid, String token) {
        super("login");
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // optLong gives 0 and optString gives an empty string when a key is missing, so a bare
        // object still parses.
        uid = json.optLong("uid");
        token = json.optString("token");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "uid", uid);
        put(json, "token", token);
        return json;
    }
}
