/*
 * Handles the people-count reply for one channel. When the reply's code is 0 and it holds a
 * count_list object, each key is read as a room id, and its count is stored on the matching
 * Meeting in that channel. Every registered ChannelListener is then told once. Nothing happens if
 * the session has no listener list, the code is nonzero, or count_list is absent.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

class ChannelCountCallback extends RoomResponseHandler {

    final ChannelHttpSession session;
    /**
     * Channel whose rooms receive the counts; fixed when the request is built.
     */
    final int channelId;
    
    ChannelCountCallback(ChannelHttpSession session, boolean inChildThread, String tag,
            int channelId) {
        super(inChildThread, tag);
        this.session = session;
        this.channelId = channelId;
    }

    @Override
    public void onSuccessJson(int code, JSONObject json) {
        if (session.listeners != null) {
            int resCode = json.optInt("code", -1);
            if (0 == resCode) {
                JSONObject dateList = json.optJSONObject("count_list");
                if (dateList != null) {
                    ConferenceSession channel = ChannelManager.getInstance().getChannel(channelId);
                    String key = null;
                    for (Iterator<?> iterator = dateList.keys(); iterator.hasNext(); ) {
                        key = (String)iterator.next();
                        // Keys are room ids as decimal text. For example, key "12" with value 5
                        // sets room 12's people count to 5. Rooms the channel doesn't hold are
                        // skipped, and a value that can't be read as an int gives 0.
                        int roomId = Integer.valueOf(key);
                        Meeting item = channel.getItemById(roomId);
                        if (item != null) {
                            item.setPeopleNum(dateList.optInt(key, 0));
                        }
                    }
                    ArrayList<ChannelHttpSession.ChannelListener> listeners = session.listeners;
                    for (int index = 0; index < listeners.size(); ++index) {
                        // Listeners are told through onPeopleCountsLoaded, once, after all counts are
                        // applied.
                        listeners.get(index).onPeopleCountsLoaded(channelId);
                    }
                }
            }
        }
    }
}
