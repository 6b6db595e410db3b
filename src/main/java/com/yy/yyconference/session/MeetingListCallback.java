/*
 * Reconciles a company's meeting list with the server's reply. On code 0 it reads the company id
 * from the reply and fills in each meeting object of "meeting_list" on the locally held company.
 * It then finds meetings held locally that the reply no longer lists and removes them, except the
 * selected one, which is announced through ChannelCloudBroadcast instead. Listeners then get
 * onMeetingListLoaded with success and the reply's company id, while onSuccessText reports failure
 * for the id given at construction.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MeetingListCallback extends RoomResponseHandler {

    final ChannelHttpSession session;
    final int channelId;
    
    MeetingListCallback(ChannelHttpSession session, boolean enableMediaMsg, String mediaMsg, 
            int channelId2) {
        super(enableMediaMsg, mediaMsg);
        this.session = session;
        this.channelId = channelId2;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        int listCode = responseJson.optInt("code", -1);
        if (listCode == 0) {
            // The reply's comp_id, not the constructor's channelId, selects the company, and a
            // missing comp_id reads as 0.
            int channelId = responseJson.optInt("comp_id");
            JSONArray meetingsArray = responseJson.optJSONArray("meeting_list");
            ConferenceSession channel = ChannelManager.getInstance().getChannel(channelId);
            if (meetingsArray != null) {
                ArrayList<Integer> newMeetings = new ArrayList<>();
                // An entry that is not a JSON object throws JSONException, which is logged and
                // skipped, so one bad entry does not stop the rest.
                for (int i=0; i<meetingsArray.length(); i++) {
                    JSONObject obj;
                    try {
                        obj = meetingsArray.getJSONObject(i);
                        int meetingId = obj.optInt("id");
                        newMeetings.add(meetingId);
                        this.session.fillChannelInfo(channel, obj);
                    } catch (JSONException e) {
                        Logger2.info("parse the meeting info json fail");
                    }
                }
                // Example: local meetings 1, 2 and 4 checked against a reply listing 1 and 4 put
                // only 2 in willRemovedMeetings.
                ArrayList<Meeting> allMeetings = channel.getItems();
                // Removal is deferred to a second pass instead of happening inside the loop over
                // getItems().
                ArrayList<Integer> willRemovedMeetings = new ArrayList<>();
                for (Meeting meeting : allMeetings) {
                    boolean found = false;
                    for (int id : newMeetings) {
                        if (id ==meeting.getMeetingId()) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        willRemovedMeetings.add(meeting.getMeetingId());
                    }
                }
                // the selected meeting is announced instead of being removed directly
                for (int meetingId : willRemovedMeetings) {
                    // The meeting id is compared with the selected meeting id.
                    if (meetingId == channel.getSelectedMeetingId()) {
                        ChannelCloudBroadcast.getInstance().notifyMeetingChanged(channel.getCompanyId(), meetingId);
                    } else if (channel != null) {
                        channel.removeItemById(meetingId);
                    }
                }
            }
            
            // Listeners are told only on code 0; a non-zero code is just logged.
            if (this.session.listeners != null) {
                ArrayList<ChannelListener> list = this.session.listeners;
                for (int i=0; i<list.size(); i++) {
                    list.get(i).onMeetingListLoaded(true, channelId);
                }
            }
        } else {
            Logger2.error("get meeting list failed! error code: %d", listCode);
        }
    }

    @Override
    public void onSuccessText(int statusCode, String responseText) {
        if (this.session.listeners != null) {
            ArrayList<ChannelListener> list = this.session.listeners;
            for (int i=0; i<list.size(); i++) {
                list.get(i).onMeetingListLoaded(false, this.channelId);
            }
        }
    }
}
