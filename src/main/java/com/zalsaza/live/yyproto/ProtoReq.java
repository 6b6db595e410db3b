package com.zalsaza.live.yyproto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the signal protocol, as given to the signal SDK (IProtoMgr.sendRequest): a JSON
 * object in UTF-8 whose "uri" names the request; "context" comes back in the answers and
 * timeouts that belong to it.
 */
public class ProtoReq {

    public static class ProtoReqBase {
        public final String uri;
        public String context = null;

        protected ProtoReqBase(String uri) {
            this.uri = uri;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public byte[] getBytes() {
            return toJson().toString().getBytes(ProtoEvent.UTF8);
        }

        public byte[] marshall() {
            return getBytes();
        }

        /**
         * Reads the request's fields back from bytes made by getBytes.
         */
        public void unmarshall(byte[] data) {
            try {
                fromJson(new JSONObject(new String(data, ProtoEvent.UTF8)));
            } catch (JSONException e) {
                fromJson(new JSONObject());
            }
        }

        public void fromJson(JSONObject json) {
            context = json.optString("context", null);
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            put(json, "uri", uri);
            put(json, "context", context);
            return json;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }

        /**
         * Puts a value, leaving the key out when the value is null.
         */
        protected static void put(JSONObject json, String key, Object value) {
            ProtoEvent.ProtoEventBase.put(json, key, value);
        }

        /**
         * The uri of a request in its bytes, or null when they are not a request.
         */
        public static String uriOf(byte[] data) {
            try {
                return new JSONObject(new String(data, ProtoEvent.UTF8)).optString("uri", null);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Subscribes this client to the broadcasts of a service type.
     */
    public static class SubSvcType extends ProtoReqBase {
        public int svcType;

        public SubSvcType(int svcType) {
            this("sub_svc", svcType);
        }

        SubSvcType(String uri, int svcType) {
            super(uri);
            this.svcType = svcType;
        }

        @Override
        public void fromJson(JSONObject json) {
            super.fromJson(json);
            svcType = json.optInt("svcType");
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = super.toJson();
            put(json, "svcType", svcType);
            return json;
        }
    }

    public static class UnSubSvcType extends SubSvcType {
        public UnSubSvcType(int svcType) {
            super("unsub_svc", svcType);
        }
    }
}
