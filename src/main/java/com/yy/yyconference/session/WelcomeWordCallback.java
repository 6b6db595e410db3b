/*
 * Stores the server's welcome text in the application-wide mWelcomeWord when the reply's code is
 * 0. If welcome_tips is absent, the built-in welcome string is stored instead; other codes leave
 * the old value in place.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;

import org.json.JSONObject;

class WelcomeWordCallback extends RoomResponseHandler {

    final ChannelHttpSession session;
    
    WelcomeWordCallback(ChannelHttpSession session, boolean inChildThread, String tag) {
        super(inChildThread, tag);
        this.session = session;
    }

    @Override
    public void onSuccessJson(int code, JSONObject json) {
        int resCode = json.optInt("code", -1);
        if (0 == resCode) {
            YYConferenceApplication.mWelcomeWord = json.optString("welcome_tips", YYConferenceApplication.context().getString(R.string.enter_room_welcome_word));
        }
    }
}
