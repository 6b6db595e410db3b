/*
 * Handles the reply to a request to leave the channel whose id is fixed at construction. On code 0
 * the current channel is reset, its broadcast group is left, and the current channel id is cleared
 * to -1. Whatever the code, every listener then gets onCompanyQuit with the success flag and this
 * channel id. onSuccessText reports the exit as failed.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.response.RoomResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONObject;

class ExitChannelCallback extends RoomResponseHandler {
    
    final ChannelHttpSession session;
    final int channelId;

    ExitChannelCallback(ChannelHttpSession session, boolean needMediaGenerateMsg, String mediaGenerateMsg, 
            int channelId) {
        super(needMediaGenerateMsg, mediaGenerateMsg);
        this.session = session;
        this.channelId = channelId;
    }
    
    @Override
    public void onSuccessJson(int statusCode, JSONObject responseJson) {
        if (this.session.listeners != null) {
            int res = responseJson.optInt("code", -1);
            Logger2.debug("exitChannelReq res %d", res);
            if (res == 0) {
                ConferenceSession currentChannel = ChannelManager.getInstance().getCurrentChannel();
                if (currentChannel != null) {
                    currentChannel.reset();
                    // The group is chosen by the id stored in this callback rather than read from
                    // the current channel.
                    MeetingSession.getInstance().leaveBroadcastGroup(this.channelId, 100L);
                }
                // The id is cleared even when no current channel exists, so the manager does not
                // keep it after a successful exit.
                ChannelManager.getInstance().setCurrentChannelId(-1);
            }
            
            ArrayList<ChannelListener> list = this.session.listeners;
            for (int i=0; i<list.size(); i++) {
                ChannelListener listener = list.get(i);
                listener.onCompanyQuit(res == 0, this.channelId);
            }
        }
    }
    
    @Override
    public void onSuccessText(int statusCode, String responseText) {
        ArrayList<ChannelListener> list = this.session.listeners;
        for (int i=0; i<list.size(); i++) {
            list.get(i).onCompanyQuit(false, this.channelId);
        }
    }
}
