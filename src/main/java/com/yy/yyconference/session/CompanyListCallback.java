/*
 * Handles the reply to a company list request. When the reply code is 0, each company entry that
 * has an id is parsed into the session and its id is collected. The collected ids then go to every
 * registered channel listener through onCompaniesFound. Nothing happens when the session has no
 * listener list or the code is not 0.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CompanyListCallback extends RoomResponseHandler {
    
    final ChannelHttpSession session;

    CompanyListCallback(ChannelHttpSession session, boolean enableMediaMsg, String mediaMsg) {
        super(enableMediaMsg, mediaMsg);
        this.session = session;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        
        // Without a listener list the reply is dropped entirely, so parseChannel is not called
        // either.
        if (session.listeners != null) {
            int res = responseJson.optInt("code", -1);
            if (res == 0) {
                ArrayList<Integer> companies = new ArrayList<>();
                JSONArray array = responseJson.optJSONArray("companys");
                // A reply without a "companys" array yields an empty list.
                int length = array != null ? array.length() : 0;
                JSONObject node = null;
                for (int i=0; i<length; i++) {
                    node = array.optJSONObject(i);
                    int id = node.optInt("id", -1);
                    // An entry whose id is missing or not an int reads as -1 and is skipped.
                    if (-1 != id) {
                        session.parseChannel(node);
                        companies.add(id);
                    }
                }
                
                ArrayList<ChannelListener> list = session.listeners;
                for (int i=0; i<list.size(); i++) {
                    list.get(i).onCompaniesFound(companies);
                }
            }
        }
        
    }
    
}
