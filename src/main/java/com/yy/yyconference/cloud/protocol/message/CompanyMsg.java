/*
 * Broadcast push describing one company's fields and the uid of whoever acted. fromJson reads each
 * key with an opt getter, so missing ints become 0 and missing strings become "", and toJson
 * writes the same keys back.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * A company changed ("company_update") or was deleted ("company_delete").
 */
public class CompanyMsg extends BroadcastHeaderMsg {
    public int companyId;
    public String name;
    public int publicFlag;
    public String logo;
    public int memberCount;
    public String description;
    public String announcement;
    public long operatorUid;

    /**
     * This is only the default tag. On a received message fromJson replaces it, which is how a
     * "company_delete" push keeps its own type.
     */
    public CompanyMsg() {
        super("company_update");
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        companyId = json.optInt("companyId");
        name = json.optString("name");
        publicFlag = json.optInt("publicFlag");
        logo = json.optString("logo");
        memberCount = json.optInt("memberCount");
        description = json.optString("description");
        announcement = json.optString("announcement");
        // Read as a long to match the field, so uids above the int range are kept.
        operatorUid = json.optLong("operatorUid");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "companyId", companyId);
        put(json, "name", name);
        put(json, "publicFlag", publicFlag);
        put(json, "logo", logo);
        put(json, "memberCount", memberCount);
        put(json, "description", description);
        put(json, "announcement", announcement);
        put(json, "operatorUid", operatorUid);
        return json;
    }
}
