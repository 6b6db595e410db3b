/*
 * Loads one channel's member roster from a roles reply. Each entry with a nonzero uid creates or
 * updates the shared contact record (name, signature as remark, avatar, gender). When a role
 * object is present, it also sets the contact's role level for this channel. The collected uids
 * then replace the channel's id list, and listeners hear onCompanyMembersLoaded(true); a
 * plain-text reply tells them false instead.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ChannelRolesCallback extends RoomResponseHandler {

    final ChannelHttpSession session;
    final int channelId;
    
    ChannelRolesCallback(ChannelHttpSession session, boolean inChildThread, String tag, int channelId) {
        super(inChildThread, tag);
        this.session = session;
        this.channelId = channelId;
    }

    @Override
    public void onSuccessJson(int code, JSONObject json) {
        if (session.listeners != null) { 
            int resCode = json.optInt("code", -1);
            if (0 == resCode) {
                JSONArray joinedCompany = json.optJSONArray("roles");
                // An empty or missing roles array leaves the channel's ids as they were and
                // notifies no listener.
                if (joinedCompany != null && joinedCompany.length() > 0) {
                    ConferenceSession channel = ChannelManager.getInstance().getChannel(channelId);
                    ArrayList<Long> uids = new ArrayList<Long>();
                    int length = joinedCompany.length();
                    for (int index = 0; index < length; ++index) {
                        JSONObject item = joinedCompany.optJSONObject(index);
                        long uid = item.optLong("uid", 0);
                        // Entries with no uid read as 0 and are left out of both the contact
                        // updates and the id list.
                        if (0 != uid) {
                            uids.add(uid);
                            Contact2 contact = MemberManager.getInstance().getOrCreateMember(uid);
                            contact.setName(item.optString("nickname"));
                            contact.setRemark(item.optString("signature"));
                            contact.setAvatarUrl(item.optString("avatar"));
                            // Gender defaults to 0.
                            contact.setGender(item.optInt("gender", 0));
                            
                            JSONObject role = item.optJSONObject("role");
                            if (role != null) {
                                // A role object without privilege falls back to
                                // Contact2.DEFAULT_ROLE_LEVEL; with no role object the stored
                                // level is left alone.
                                contact.setRoleLevel(channelId, role.optInt("privilege", Contact2.DEFAULT_ROLE_LEVEL));
                            }
                        }
                    }
                    // Ids keep reply order and any duplicates; the list is set before listeners
                    // run, so they see the new roster.
                    channel.setIds(uids);
                    ArrayList<ChannelHttpSession.ChannelListener> listeners = session.listeners;
                    for (int index = 0; index < listeners.size(); ++index) {
                        listeners.get(index).onCompanyMembersLoaded(true, channelId);
                    }
                }
            }
        }
    }
    
    @Override
    public void onSuccessText(int code, String text) {
        // Reports failure to each listener with this callback's channel id.
        ArrayList<ChannelHttpSession.ChannelListener> listeners = session.listeners;
        for (int index = 0; index < listeners.size(); ++index) {
            listeners.get(index).onCompanyMembersLoaded(false, channelId);
        }
    }
}
