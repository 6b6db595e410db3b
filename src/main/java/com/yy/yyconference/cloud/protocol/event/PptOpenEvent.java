/*
 * Carries the "pptinfo" push. fromJson fills the meeting and file fields after the header has set
 * type, and toJson writes the same keys back. The opt getters never throw, so missing ints read as
 * 0 and missing strings as "".
 */
package com.yy.yyconference.cloud.protocol.event;

import com.yy.yyconference.cloud.protocol.message.BroadcastHeaderMsg;
import org.json.JSONObject;

/**
 * A PPT file was opened in a meeting ("pptinfo").
 */
public class PptOpenEvent extends BroadcastHeaderMsg {
    public int companyId;
    public int meetingId;
    public String fileId;
    public String name;
    public int pages;
    public int page;

    public PptOpenEvent() {
        super("pptinfo");
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        companyId = json.optInt("companyId");
        meetingId = json.optInt("meetingId");
        fileId = json.optString("fileId");
        name = json.optString("name");
        // pages and page are read independently; nothing here checks that page lies within pages.
        pages = json.optInt("pages");
        page = json.optInt("page");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "companyId", companyId);
        put(json, "meetingId", meetingId);
        put(json, "fileId", fileId);
        put(json, "name", name);
        put(json, "pages", pages);
        put(json, "page", page);
        return json;
    }
}
