/*
 * Builds the login request of the signal protocol as a ProtoReqBase named "login". It adds
 * account, password, ticket and type to the base JSON and reads them back in fromJson.
 */
package com.privonix.b;

import com.zalsaza.live.yyproto.ProtoReq;

import org.json.JSONObject;

/**
 * Login packets of the signal protocol.
 */
public class a {

    /**
     * Logs in by account (IProtoMgr.init with login info); a() gives its bytes.
     */
    public static class a_2 extends ProtoReq.ProtoReqBase {
        public String account;
        public String password;
        public String ticket;
        public int type;

        public a_2(String account, String password, String ticket, int type) {
            super("login");
            this.account = account;
            this.password = password;
            this.ticket = ticket;
            this.type = type;
        }

        public byte[] a() {
            return getBytes();
        }

        @Override
        public void fromJson(JSONObject json) {
            super.fromJson(json);
            // optString and optInt default missing keys to "" and 0, so a partial JSON yields
            // blank credentials rather than an exception.
            account = json.optString("account");
            password = json.optString("password");
            ticket = json.optString("ticket");
            type = json.optInt("type");
        }

        @Override
        public JSONObject toJson() {
            // Base fields come first; these four are added to the same object.
            JSONObject json = super.toJson();
            put(json, "account", account);
            put(json, "password", password);
            put(json, "ticket", ticket);
            put(json, "type", type);
            return json;
        }
    }
}
