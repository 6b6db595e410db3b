/*
 * Brings the recent-company list in line with the companies returned by the server. On code 0 with
 * a non-empty "companys" array, each entry with an id is parsed into the session and collected.
 * Any recent company id missing from that reply is then removed through ChannelCloudBroadcast.
 * Listeners receive the collected ids via onRecentCompaniesLoaded. An absent or empty array skips
 * both the pruning and the callback, so the recent companies stay as they were.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.data.RecentCompanyList;
import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CompanyListSyncCallback extends RoomResponseHandler {
    
    final ChannelHttpSession session;

    CompanyListSyncCallback(ChannelHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg) {
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        if (this.session.listeners != null) {
            int res = responseJson.optInt("code", -1);
            if (res == 0) {
                ArrayList<Integer> adminCompanies = new ArrayList<>();
                JSONArray array = responseJson.optJSONArray("companys");
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    JSONObject node = null;
                    for (int i=0; i<length; i++) {
                        node = array.optJSONObject(i);
                        int id = node.optInt("id", -1);
                        if (-1 != id) {
                            this.session.parseChannel(node);
                            adminCompanies.add(id);
                        }
                    }
                    
                    ArrayList<Integer> recentCompanies = RecentCompanyList.getInstance().getRecentCompanyIds();
                    // Example: recent ids [3, 5, 9] and a reply listing 3 and 9 remove only 5.
                    // contains compares Integer values with equals, so boxing does not affect the
                    // match.
                    for (Integer id : recentCompanies) {
                        if (!adminCompanies.contains(id)) {
                            ChannelCloudBroadcast.getInstance().removeCompany(id);
                        }
                    }
                    
                    ArrayList<ChannelListener> listeners = this.session.listeners;
                    for (int i=0; i<listeners.size(); i++) {
                        listeners.get(i).onRecentCompaniesLoaded(adminCompanies);
                    }
                }
            }
        }
    }

}
