/*
 * Event message fixing eventType to 1. fromJson and toJson map the wire key "res" to resCode and
 * carry udbDescription as UTF-8 bytes, converting from and to a JSON string.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Result of the signal login (event 1): resCode 200 means logged in as uid. The SDK reads the same
 * event as ProtoEvent.ProtoEvtLoginRes.
 */
public class LoginResponse extends EventMessage {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public int resCode;
    public long uid;
    public boolean isAnonymous;
    public int udbRes;
    /**
     * Starts empty so that toJson on a fresh object decodes a zero-length array rather than null.
     */
    public byte[] udbDescription = new byte[0];

    public LoginResponse() {
        eventType = 1;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        resCode = json.optInt("res");
        uid = json.optLong("uid");
        isAnonymous = json.optBoolean("isAnonymous");
        udbRes = json.optInt("udbRes");
        // A missing key gives "" and so a zero-length array; any string round-trips unchanged
        // through the UTF-8 encode and decode.
        udbDescription = json.optString("udbDescription").getBytes(UTF8);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "res", resCode);
        put(json, "uid", uid);
        put(json, "isAnonymous", isAnonymous);
        put(json, "udbRes", udbRes);
        put(json, "udbDescription", new String(udbDescription, UTF8));
        return json;
    }
}
