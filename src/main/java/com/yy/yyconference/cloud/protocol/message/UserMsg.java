/*
 * Broadcast push of type "user_update" with a company id, a meeting id and three member lists kept
 * as raw JSON arrays, none of them parsed here. toJson writes the lists back as they were stored.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Members of a company changed, or joined or left one of its meetings.
 */
public class UserMsg extends BroadcastHeaderMsg {
    public int companyId;
    public int meetingId;
    public JSONArray updatedMembers;
    public JSONArray joinedMembers;
    public JSONArray leftMembers;

    public UserMsg() {
        super("user_update");
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        companyId = json.optInt("companyId");
        meetingId = json.optInt("meetingId");
        // Each list is null when its key is absent or not an array, so a push carrying only
        // joinedMembers leaves the other two null.
        updatedMembers = json.optJSONArray("updatedMembers");
        joinedMembers = json.optJSONArray("joinedMembers");
        leftMembers = json.optJSONArray("leftMembers");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "companyId", companyId);
        put(json, "meetingId", meetingId);
        put(json, "updatedMembers", updatedMembers);
        put(json, "joinedMembers", joinedMembers);
        put(json, "leftMembers", leftMembers);
        return json;
    }
}
