/*
 * Broadcast push of type "ppttrans_state" carrying only the company and meeting ids and no file
 * id. It identifies the meeting whose file list changed, but not which file.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * A meeting file finished converting, so the file list changed.
 */
public class PptTransStateMsg extends BroadcastHeaderMsg {
    public int companyId;
    public int meetingId;

    public PptTransStateMsg() {
        super("ppttrans_state");
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        companyId = json.optInt("companyId");
        // Both ids read as 0 when absent.
        meetingId = json.optInt("meetingId");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "companyId", companyId);
        put(json, "meetingId", meetingId);
        return json;
    }
}
