/*
 * Shows a success toast when a role change reply carries code 0, and does nothing for any other or
 * missing code; no listener is told.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.RoomResponseHandler;

import org.json.JSONObject;

class ModifyRoleCallback extends RoomResponseHandler {
    
    final ChannelHttpSession session;
    
    ModifyRoleCallback(ChannelHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg) {
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;

    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        // A missing code reads as -1, which counts as failure.
        int res = responseJson.optInt("code", -1);
        if (res == 0) {
            YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.modify_roler_success));
        }
    }
}
