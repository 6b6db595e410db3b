/*
 * Broadcast push carrying one meeting's full record. fromJson reads every key with an opt getter,
 * so absent ints and longs become 0, strings become "" and byManager becomes false, and toJson
 * writes the same keys back. A parsed message therefore cannot tell an absent field from a zero
 * one.
 */
package com.yy.yyconference.cloud.protocol.message;

import org.json.JSONObject;

/**
 * A meeting was created (command 0), changed (1) or deleted (2).
 */
public class MeetingMsg extends BroadcastHeaderMsg {
    /**
     * Reads 0 when the key is missing, which is the same value as the create command.
     */
    public int command;
    public int companyId;
    public int meetingId;
    public String name;
    public int lockFlag;
    public String description;
    /**
     * Read with optLong to match the long field, so values beyond the int range are kept.
     */
    public long startTime;
    public int duration;
    public String topic;
    public int onlineCount;
    public int adminPermission;
    public int memberPermission;
    /**
     * Carried as plain text in both directions; an absent password reads as "", not null.
     */
    public String password;
    public int onAirFlag;
    public int muteFlag;
    public boolean byManager;
    /** Set on receipt when the deleted meeting is the one the user is in; not on the wire. */
    public boolean currentMeetingDeleted = false;

    public MeetingMsg() {
        // This is only the default tag; fromJson replaces it with the received type.
        super("meeting_update");
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        command = json.optInt("command");
        companyId = json.optInt("companyId");
        meetingId = json.optInt("meetingId");
        name = json.optString("name");
        lockFlag = json.optInt("lockFlag");
        description = json.optString("description");
        startTime = json.optLong("startTime");
        duration = json.optInt("duration");
        topic = json.optString("topic");
        onlineCount = json.optInt("onlineCount");
        adminPermission = json.optInt("adminPermission");
        memberPermission = json.optInt("memberPermission");
        password = json.optString("password");
        onAirFlag = json.optInt("onAirFlag");
        muteFlag = json.optInt("muteFlag");
        byManager = json.optBoolean("byManager");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "command", command);
        put(json, "companyId", companyId);
        put(json, "meetingId", meetingId);
        put(json, "name", name);
        put(json, "lockFlag", lockFlag);
        put(json, "description", description);
        put(json, "startTime", startTime);
        put(json, "duration", duration);
        put(json, "topic", topic);
        put(json, "onlineCount", onlineCount);
        put(json, "adminPermission", adminPermission);
        put(json, "memberPermission", memberPermission);
        put(json, "password", password);
        put(json, "onAirFlag", onAirFlag);
        put(json, "muteFlag", muteFlag);
        put(json, "byManager", byManager);
        return json;
    }
}
