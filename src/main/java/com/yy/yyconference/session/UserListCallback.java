/*
 * Passes one page of a member-list reply to RoomHttpSession.handleMemberList together with the
 * offset that page was requested at.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.session.response.RoomResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class UserListCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;
    final int offset;

    UserListCallback(
            RoomHttpSession roomSession,
            boolean requiredAuth,
            String tag,
            int offset) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
        this.offset = offset;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        // A non-zero or missing code drops the page without telling the session.
        final int code = response.optInt("code", -1);
        if (code != 0) {
            return;
        }
        // Only has_next equal to 1 means more pages follow; a missing field or any other value
        // marks the last page.
        final int hasNext = response.optInt("has_next", 0);
        final JSONArray userList = response.optJSONArray("user_list");
        roomSession.handleMemberList(userList, this.offset, hasNext == 1);
    }
}
