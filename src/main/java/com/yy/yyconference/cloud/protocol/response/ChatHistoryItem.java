/*
 * Holds one sender uid and text pair and converts it to and from a small JSON object.
 * TextChatBatchRes uses it for each element of its history array.
 */
package com.yy.yyconference.cloud.protocol.response;

import org.json.JSONObject;

/**
 * One chat text of a session's history, as TextChatBatchRes carries it.
 */
public class ChatHistoryItem {
    public long fromUid;
    public String text;

    public ChatHistoryItem() {
    }

    public ChatHistoryItem(long fromUid, String text) {
        this.fromUid = fromUid;
        this.text = text;
    }

    public void fromJson(JSONObject json) {
        fromUid = json.optLong("fromUid");
        // Passing null as the fallback keeps a missing text as null, not an empty string. putOpt
        // in toJson then leaves the key out, so a null text round-trips.
        text = json.optString("text", null);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("fromUid", fromUid);
            json.putOpt("text", text);
        } catch (Exception e) {
            // keys are never null
        }
        return json;
    }
}
