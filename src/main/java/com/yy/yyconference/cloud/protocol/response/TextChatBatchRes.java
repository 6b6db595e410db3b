/*
 * Parses and writes a batch of chat texts for a top session. The history array is mapped element
 * by element to ChatHistoryItem, whose own fromJson and toJson do the per-item work.
 */
package com.yy.yyconference.cloud.protocol.response;

import com.yy.yyconference.cloud.protocol.message.EventMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chat texts said in the sessions of a top session (event 513).
 */
public class TextChatBatchRes extends EventMessage {
    public int topSid;
    public ChatHistoryItem[] history;

    public TextChatBatchRes() {
        eventType = 513;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        topSid = json.optInt("topSid");
        JSONArray items = json.optJSONArray("history");
        // Reset before parsing so a reused object does not keep an older history when the new JSON
        // has none.
        history = null;
        if (items != null) {
            // The array is sized to the JSON length, so an empty JSON list gives an empty array,
            // not null.
            history = new ChatHistoryItem[items.length()];
            for (int i = 0; i < items.length(); ++i) {
                history[i] = new ChatHistoryItem();
                history[i].fromJson(items.optJSONObject(i));
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "topSid", topSid);
        // A null history leaves the key out, matching fromJson's null for a missing key. An empty
        // history is written as an empty list.
        if (history != null) {
            JSONArray items = new JSONArray();
            for (ChatHistoryItem item : history) {
                items.put(item.toJson());
            }
            put(json, "history", items);
        }
        return json;
    }
}
