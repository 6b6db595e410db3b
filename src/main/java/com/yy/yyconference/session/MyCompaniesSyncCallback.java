/*
 * Brings the current user's companies in line with the server's list. On code 0, each "companys"
 * entry with an id is parsed into the session and collected. Then, for every member channel id
 * held by ChannelManager that the reply does not list, the current user's role level is reset to
 * the default. Listeners finally get onMyCompaniesLoaded with the collected ids, which may be
 * empty, while onSuccessText passes null instead.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class MyCompaniesSyncCallback extends RoomResponseHandler {
    
    final ChannelHttpSession session;

    MyCompaniesSyncCallback(ChannelHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg) {
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        if (this.session.listeners != null) {
            int res = responseJson.optInt("code", -1);
            if (res == 0) {
                ArrayList<Integer> myCompanies = new ArrayList<>();
                JSONArray array = responseJson.optJSONArray("companys");
                // A reply without a "companys" array is treated as an empty list.
                int length = array == null ? 0 : array.length();
                for (int i=0; i<length; i++) {
                    JSONObject node = array.optJSONObject(i);
                    int compId = node.optInt("id", -1);
                    // A missing or non-int id reads as -1, and the entry is skipped.
                    if (-1 != compId) {
                        this.session.parseChannel(node);
                        myCompanies.add(compId);
                    }
                }
                
                // channels the server no longer lists for this user are dropped locally
                java.util.List<Integer> allMyChannels = ChannelManager.getInstance().getMemberChannelIds();
                // Example: member channels [2, 7] and a reply listing only 2 reset the user's role
                // level for channel 7 and leave 2 alone.
                Iterator<Integer> iter = allMyChannels.iterator();
                for (;iter.hasNext();) {
                    int key = iter.next();
                    boolean found = false;
                    Iterator<Integer> iterator = myCompanies.iterator();
                    for (;iterator.hasNext(); ) {
                        int id = iterator.next();
                        if (id == key) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // The dropping is done by resetting the current user's role level for that
                        // channel to Contact2.DEFAULT_ROLE_LEVEL; the iterator itself removes
                        // nothing.
                        MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid).setRoleLevel(key, Contact2.DEFAULT_ROLE_LEVEL);
                        Logger2.info("remove the channel (%d) from my list", key);
                    }
                }
                
                // Listeners get the list even when it is empty, unlike the recent and notify
                // company replies, which stop on an empty array.
                ArrayList<ChannelListener> list = this.session.listeners;
                for (int i=0; i<list.size(); i++) {
                    list.get(i).onMyCompaniesLoaded(myCompanies);
                }
            }
        }
    }
    
    @Override
    public void onSuccessText(int statusCode, String responseText) {
        ArrayList<ChannelListener> list = this.session.listeners;
        for (int i=0; i<list.size(); i++) {
            list.get(i).onMyCompaniesLoaded(null);
        }
    }
}
