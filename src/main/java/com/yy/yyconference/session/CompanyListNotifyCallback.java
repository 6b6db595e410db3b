/*
 * Handles a company list reply the same way as the plain list callback: each company entry with an
 * id is parsed into the session and its id is collected. The ids are reported through
 * onCompanyInfoLoaded instead. Listeners are told only when the code is 0 and the "companys" array
 * is present and non-empty, so an empty or absent array produces no callback at all.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CompanyListNotifyCallback extends RoomResponseHandler {

    final ChannelHttpSession session;

    CompanyListNotifyCallback(ChannelHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg) {
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        if (this.session.listeners != null) {
            int res = responseJson.optInt("code", -1);
            if (res == 0) {
                ArrayList<Integer> companies = new ArrayList<>();
                JSONArray array = responseJson.optJSONArray("companys");
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    JSONObject node = null;
                    for (int i=0; i<length; i++) {
                        node = array.optJSONObject(i);
                        int id = node.optInt("id", -1);
                        // An id of -1 marks an entry without a usable id, so that entry is neither
                        // parsed nor reported.
                        if (-1 != id) {
                            this.session.parseChannel(node);
                            companies.add(id);
                        }
                    }
                    ArrayList<ChannelListener> list = this.session.listeners;
                    for (int i=0; i<list.size(); i++) {
                        list.get(i).onCompanyInfoLoaded(companies);
                    }
                }
            }
        }
    }

}
