/*
 * Carries the "pptop" push with the same meeting and file keys as PptOpenEvent, but only the
 * current page and no page count. fromJson and toJson mirror each other key for key.
 */
package com.yy.yyconference.cloud.protocol.event;

import com.yy.yyconference.cloud.protocol.message.BroadcastHeaderMsg;
import org.json.JSONObject;

/**
 * The page of a meeting's PPT changed ("pptop"); page -1 means closed.
 */
public class PptPageEvent extends BroadcastHeaderMsg {
    public int companyId;
    public int meetingId;
    public String fileId;
    public String name;
    public int page;

    public PptPageEvent() {
        super("pptop");
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        companyId = json.optInt("companyId");
        meetingId = json.optInt("meetingId");
        fileId = json.optString("fileId");
        name = json.optString("name");
        // optInt gives 0 when page is absent, so a message without it reads as page 0, not as
        // closed (-1).
        page = json.optInt("page");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "companyId", companyId);
        put(json, "meetingId", meetingId);
        put(json, "fileId", fileId);
        put(json, "name", name);
        put(json, "page", page);
        return json;
    }
}
