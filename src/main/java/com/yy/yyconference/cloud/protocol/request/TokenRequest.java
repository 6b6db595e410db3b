/*
 * Gathers the inputs for an operation token and converts them to and from JSON under matching
 * keys. A caller builds it with the four fixed values, then adds properties one at a time with
 * addProp before calling toJson.
 */
package com.yy.yyconference.cloud.protocol.request;

import com.yy.yyconference.cloud.json.JsonProps.Str2StrProp;
import com.yy.yyconference.cloud.json.JsonProps.Str2StrProps;
import com.zalsaza.live.yyproto.ProtoReq;

import org.json.JSONObject;

/**
 * What the signal SDK signs into an operation token (IProtoMgr.getYCTokenHex): the app key, the
 * token's version and lifetime in seconds, the app secret and the operation's properties.
 */
public class TokenRequest extends ProtoReq.ProtoReqBase {
    public int appKey;
    public int version;
    public int ttl;
    public String appSecret;
    /**
     * Starts as an empty collection and is only ever replaced by a new Str2StrProps, so addProp
     * and toJson can use it without a null check.
     */
    public Str2StrProps props = new Str2StrProps();

    public TokenRequest(int appKey, int version, int ttl, String appSecret) {
        super("token");
        this.appKey = appKey;
        this.version = version;
        this.ttl = ttl;
        this.appSecret = appSecret;
    }

    /**
     * Appends one item per call. Only properties added before toJson appear in its output.
     */
    public void addProp(Str2StrProp prop) {
        props.addItem(prop);
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        appKey = json.optInt("appKey");
        version = json.optInt("version");
        ttl = json.optInt("ttl");
        appSecret = json.optString("appSecret");
        // Replaces any properties added earlier with those from the JSON; it does not merge them.
        props = new Str2StrProps(json.optJSONArray("props"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "appKey", appKey);
        put(json, "version", version);
        put(json, "ttl", ttl);
        put(json, "appSecret", appSecret);
        put(json, "props", props.toJson());
        return json;
    }
}
