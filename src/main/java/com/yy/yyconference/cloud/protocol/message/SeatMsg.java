/*
 * Broadcast push of type "seat_update" that, unlike its siblings, parses its list. fromJson turns
 * each seat object into a SeatData, and toJson rebuilds the nested seat_id, is_lock and user.uid
 * layout from those objects.
 */
package com.yy.yyconference.cloud.protocol.message;

import com.yy.yyconference.data.SeatData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The seats of a meeting changed ("seat_update"); each seat is {seat_id, is_lock, user{uid}}.
 */
public class SeatMsg extends BroadcastHeaderMsg {
    public static class SeatInfo {
        public SeatData[] seats;
    }

    public int companyId;
    public int meetingId;
    public SeatInfo seatInfo = new SeatInfo();

    public SeatMsg() {
        super("seat_update");
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        companyId = json.optInt("companyId");
        meetingId = json.optInt("meetingId");
        JSONArray seats = json.optJSONArray("seats");
        // Cleared first so that a reused message does not keep seats from an earlier parse when
        // the new one has no array.
        seatInfo.seats = null;
        if (seats != null) {
            seatInfo.seats = new SeatData[seats.length()];
            for (int i = 0; i < seats.length(); ++i) {
                seatInfo.seats[i] = new SeatData(seats.optJSONObject(i));
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        put(json, "companyId", companyId);
        put(json, "meetingId", meetingId);
        // With no seats the key is left out, so an absent array stays absent through a round trip,
        // while an empty one comes back as [].
        if (seatInfo.seats != null) {
            JSONArray seats = new JSONArray();
            for (SeatData seat : seatInfo.seats) {
                JSONObject item = new JSONObject();
                put(item, "seat_id", seat.seatId);
                // Written as 1 or 0 rather than a boolean; for example, locked true gives is_lock
                // 1.
                put(item, "is_lock", seat.locked ? 1 : 0);
                JSONObject user = new JSONObject();
                put(user, "uid", seat.uid);
                put(item, "user", user);
                seats.put(item);
            }
            put(json, "seats", seats);
        }
        return json;
    }
}
