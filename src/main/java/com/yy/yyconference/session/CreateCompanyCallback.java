/*
 * Handles the reply to a create-company request. On code 0 the "company" object is parsed into the
 * session, and when a "meeting" object is also present its data is filled into the parsed company.
 * Any other code is logged and shown as a toast. Listeners are then told through onCompanyCreated
 * whether the code was 0 and which id came back, while onSuccessText reports a failure with id -1.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONObject;

class CreateCompanyCallback extends RoomResponseHandler {
    
    final ChannelHttpSession session;

    CreateCompanyCallback(ChannelHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg) {
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        if (this.session.listeners != null) {
            int retCode = responseJson.optInt("code", -1);
            // This stays -1 unless code 0 brings a company object with an id, so listeners can
            // receive success together with id -1 when the company object is absent.
            int companyId = -1;
            if (retCode == 0) {
                JSONObject companyObject = responseJson.optJSONObject("company");
                if (companyObject != null) {
                    companyId = companyObject.optInt("id", -1);
                    if (-1 != companyId) {
                        ConferenceSession company = this.session.parseChannel(companyObject);
                        JSONObject meetingObject = responseJson.optJSONObject("meeting");
                        // The meeting data is applied only when parseChannel returned a company
                        // object.
                        if (meetingObject != null && company != null) {
                            this.session.fillChannelInfo(company, meetingObject);
                        }
                    }
                }
            } else {
                Logger2.error("Create company failed! error code: %d", retCode);
                YYConferenceApplication.showToast(R.string.create_company_failed);
            }
            ArrayList<ChannelListener> list = this.session.listeners;
            for (int i=0; i<list.size(); i++) {
                list.get(i).onCompanyCreated(retCode == 0, companyId);
            }
        }
    }
    
    

    
    @Override
    public void onSuccessText(int statusCode, String responseText) {
        Logger2.info("onFail");
        
        ArrayList<ChannelListener> list = this.session.listeners;
        for (int i=0; i<list.size(); i++) {
            list.get(i).onCompanyCreated(false, -1);
        }
    }
}
