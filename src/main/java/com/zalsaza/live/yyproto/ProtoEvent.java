/*
 * Each event class reads its fields from a JSONObject in fromJson and writes them in toJson,
 * calling the base class first, so unmarshal and marshal work for every subclass through those two
 * overrides.
 */
package com.zalsaza.live.yyproto;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Events of the signal protocol, as the signal SDK hands them up (YYSdk.onEvent): a JSON object
 * in UTF-8 whose "eventType" says which event it is; each event adds its own keys.
 */
public class ProtoEvent {
    static final Charset UTF8 = Charset.forName("UTF-8");

    public static class ProtoEventBase {
        public int eventType = 0;
        public String context = null;

        /**
         * Bytes that are not a JSON object read as an empty one.
         */
        public void unmarshal(byte[] data) {
            JSONObject json = null;
            try {
                // Text that is a JSON array or a bare value also throws here, so it too ends up as
                // the empty object.
                json = new JSONObject(new String(data, UTF8));
            } catch (JSONException e) {
                json = new JSONObject();
            }
            fromJson(json);
        }

        public byte[] marshal() {
            return toJson().toString().getBytes(UTF8);
        }

        public void fromJson(JSONObject json) {
            // A missing eventType keeps the value already set, so a subclass's constructor default
            // survives; a missing context becomes null.
            eventType = json.optInt("eventType", eventType);
            context = json.optString("context", null);
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            put(json, "eventType", eventType);
            put(json, "context", context);
            return json;
        }

        @Override
        public String toString() {
            // Gives the same JSON text that marshal encodes as UTF-8.
            return toJson().toString();
        }

        /**
         * Puts a value, leaving the key out when the value is null.
         */
        protected static void put(JSONObject json, String key, Object value) {
            try {
                json.putOpt(key, value);
            } catch (JSONException e) {
                // a number that is not finite is left out
            }
        }
    }

    /**
     * Result of the signal login (eventType 1): res 200 means logged in.
     */
    public static class ProtoEvtLoginRes extends ProtoEventBase {
        public int res = 0;
        public long uid = 0;
        public int uClientIp = 0;

        public ProtoEvtLoginRes() {
            // Set here so that a bare object marshals as a login result even before fromJson runs.
            eventType = 1;
        }

        @Override
        public void fromJson(JSONObject json) {
            super.fromJson(json);
            // Missing keys read as 0: {"eventType":1,"res":200,"uid":5} gives res 200, uid 5 and
            // uClientIp 0.
            res = json.optInt("res");
            uid = json.optLong("uid");
            // The field uClientIp is carried under the key "clientIp", both here and in toJson.
            uClientIp = json.optInt("clientIp");
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = super.toJson();
            put(json, "res", res);
            put(json, "uid", uid);
            put(json, "clientIp", uClientIp);
            return json;
        }
    }
}
