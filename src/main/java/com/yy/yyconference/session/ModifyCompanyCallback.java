/*
 * Handles the reply to a company modification. On code 0, every channel listener gets
 * onCompanyModified with the company object passed at construction, and then a success toast is
 * shown. Other codes and a missing listener list produce no callback and no toast.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class ModifyCompanyCallback extends RoomResponseHandler {
    
    final ChannelHttpSession session;
    final ConferenceSession company;
    
    ModifyCompanyCallback(ChannelHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg, 
            ConferenceSession company) {
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;
        this.company = company;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        if (this.session.listeners != null) {
            int res = responseJson.optInt("code", -1);
            if (res == 0) {
                ArrayList<ChannelListener> list = this.session.listeners;
                for (int i=0; i<list.size(); i++) {
                    // The reply body is not parsed; listeners receive the same ConferenceSession
                    // the request was built with, not data from the reply.
                    list.get(i).onCompanyModified(company);
                }
                YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.modify_company_info_success));
            }
        }
    }
}
