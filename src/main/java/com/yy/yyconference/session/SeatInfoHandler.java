/*
 * Parses the seat-info reply for one company meeting into SeatData entries and writes each seated
 * user's profile and role into the shared member records. It then publishes the seats through
 * ChannelCloudBroadcast and tells the session's seat listeners. With no seat listeners registered,
 * the reply is ignored entirely. Any JSON error, such as a missing code, seat list or user uid,
 * aborts the whole reply with a toast, so no partial seat list is published.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the seat-info reply. The constructor's companyId and meetingId values are passed unchanged
 * to every seat listener once the reply parses.
 */
class SeatInfoHandler extends RoomResponseHandler {
    SeatInfoHandler(RoomHttpSession session, boolean repeatable, String processId, int companyId, int meetingId) {
        super(repeatable, processId);
        this.session = session;
        this.companyId = companyId;
        this.meetingId = meetingId;
    }

    @Override
    public void onSuccessText(int i, String s) {

    }

    @Override
    public void onSuccessJson(int i, JSONObject jsonObject) {
        if (session.seatListeners == null)
            return;
        try {
            int code = jsonObject.getInt("code");
            if (0 == code) {
                JSONArray seatInfoList = jsonObject.getJSONArray("seat_info");
                // The count is capped at SeatData.seatCount. If the reply listed 12 seats and
                // seatCount were 9, only the first 9 would be read and the rest ignored.
                int size = seatInfoList.length() > SeatData.seatCount ? SeatData.seatCount : seatInfoList.length();
                SeatData[] seats = new SeatData[size];
                for (int index = 0; index < size; ++index) {
                    JSONObject seatInfo = seatInfoList.getJSONObject(index);
                    // An empty seat may come without "user"; it is read as uid 0.
                    JSONObject userInfo = seatInfo.optJSONObject("user");
                    if (userInfo == null) {
                        userInfo = new JSONObject().put("uid", 0);
                    }
                    // seat_id is narrowed to a byte, so values above 127 wrap to negative numbers.
                    seats[index] = new SeatData((byte) seatInfo.optInt("seat_id", 0));
                    seats[index].uid = userInfo.getLong("uid");
                    seats[index].locked = seatInfo.optInt("is_lock", 0)!=0;
                    // A member record is fetched or created even for uid 0. Its name, remark and
                    // avatar are overwritten with empty strings, and its gender with 0, when the
                    // reply omits them.
                    Contact2 contact = MemberManager.getInstance().getOrCreateMember(seats[index].uid);
                    contact.setName(userInfo.optString("nickname"));
                    contact.setRemark(userInfo.optString("signature"));
                    contact.setGender(userInfo.optInt("gender", 0));
                    contact.setAvatarUrl(userInfo.optString("avatar"));

                    JSONObject role = seatInfo.optJSONObject("role");
                    if (role != null) {
                        // The role level is stored per company id. Without a role object, the
                        // member's existing level is left unchanged.
                        contact.setRoleLevel(companyId, role.optInt("privilege", Contact2.DEFAULT_ROLE_LEVEL));
                    }
                }
                // Seats are published before the listener loop runs, so listeners see the new
                // list.
                ChannelCloudBroadcast.getInstance().updateOnlineSeats(seats);
                for (int seat = 0; seat < session.seatListeners.size(); ++seat)
                    session.seatListeners.get(seat).onSeatInfoLoaded(companyId, meetingId);
            } else {
                Logger2.error("getSeatInfoReq failed! error code: %d", code);
                YYConferenceApplication.showToast(R.string.get_seat_info_failed);
            }
        } catch (JSONException e) {
            String error = String.format("parse json error: %s", e.getMessage());
            YYConferenceApplication.showToast(error);
            Logger2.error(error);
        }
    }

    final RoomHttpSession session;
    final int companyId;
    final int meetingId;
}
