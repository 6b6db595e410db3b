/*
 * Models one seat: the occupant uid, a lock flag, a seat number and a timestamp. fromJson fills
 * uid, lock and seat id from a JSON object, while toJson writes only uid and lock.
 */
package com.yy.yyconference.data;

import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

public class SeatData {
	public SeatData(byte id) {
		seatId = id;
	}
	
	public SeatData(JSONObject json) {
		fromJson(json);
	}
	
	/**
	 * Clears the occupant and the lock but keeps seatId and timestamp.
	 */
	public void reset() {
		uid = 0L;
		locked = false;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(long value) {
		timestamp = value;
	}

	public long uid = 0L;
	public boolean locked = false;
	public byte seatId = 0;
	public long timestamp = 0L;
	public static int seatCount = 6;
	public JSONObject toJson(){
		JSONObject json  = new JSONObject();
		try{
			json.put("uid", uid);
			json.put("lock", locked);
			
		}catch(Exception exp){
			Logger2.error("getObject: error:"+exp);
		}
		return json;
	}
	
	public void fromJson(JSONObject body){
		try{
			if (body != null) {
				JSONObject user = body.optJSONObject("user");
				// A missing "user" object gives uid 0, the same value reset() stores.
				uid = (user != null) ? user.optLong("uid") : 0L;
				locked = (body.optInt("is_lock") != 0);
				seatId = (byte)body.optInt("seat_id");
			}	
		}catch(Exception exp){
			Logger2.error("unmarshal: error:"+exp);
		}
	}
}
