/*
 * Broadcast push of type "role_update" holding a company id and the member list as a raw JSON
 * array. The members are not parsed here, so each entry is left for the reader to unpack.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Roles of company members changed; each member is {uid, nickname, signature, avatar, gender, role{privilege}}.
 */
public class RoleMsg extends BroadcastHeaderMsg {
    public int companyId;
    public JSONArray members;

    public RoleMsg() {
        super("role_update");
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        companyId = json.optInt("companyId");
        // This is null when the key is absent or not an array.
        members = json.optJSONArray("members");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "companyId", companyId);
        put(json, "members", members);
        return json;
    }
}
