/*
 * Loads the current PPT state from the reply into the current meeting's owner ChannelInfo and
 * tells every seat listener whether a PPT is showing. The ppt fields go into reused ChannelInfo
 * slots: realname as name, curpage as count, name as code, totalpage as priority and page URLs as
 * tags. Listeners get onPptInfo false for an empty ppt object or a curpage of -1, and true once
 * the meeting is updated; a non-zero code or no current meeting notifies nobody.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.data.ChannelInfo;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.response.RoomResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PptInfoCallback extends RoomResponseHandler {

    final RoomHttpSession roomSession;
    final int companyId;
    final int meetingId;

    PptInfoCallback(
            RoomHttpSession roomSession,
            boolean requiredAuth,
            String tag,
            int companyId,
            int meetingId) {
        super(requiredAuth, tag);
        this.roomSession = roomSession;
        this.companyId = companyId;
        this.meetingId = meetingId;
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
        // A missing code reads as -1 and ends handling without notifying anyone.
        final int code = response.optInt("code", -1);
        if (code != 0) {
            return;
        }

        final JSONObject ppt =  response.optJSONObject("ppt");
        // A missing or field-less ppt object means no presentation is showing.
        if (ppt == null || ppt.length() <= 0) {
            final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
            for (int i = 0; i < seatListeners.size(); i++) {
                seatListeners.get(i).onPptInfo(companyId, meetingId, false);
            }
            // {"ppt":{}}
            return;
        }

        // This check comes after the empty case, so the false notification above goes out even
        // when there is no current meeting.
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();
        if(meeting == null){
            return;
        }
        // optInt without a default gives 0 for a missing curpage, so only an explicit -1 marks
        // that no page is showing.
        int curpage = ppt.optInt("curpage");
        if(-1 == curpage){
            final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
            for (int i = 0; i < seatListeners.size(); i++) {
                seatListeners.get(i).onPptInfo(companyId, meetingId, false);
            }
            return;
        } else{
            // The existing owner is updated in place when present; a new one is made only when
            // absent and is stored by setOwner below.
            ChannelInfo channelInfo = meeting.getOwner();
            if(channelInfo == null){
                channelInfo = new ChannelInfo();
            }
            channelInfo.setName(ppt.optString("realname"));
            channelInfo.setCount(curpage); //当前页码
            channelInfo.setCode(ppt.optString("name"));
            // Defaults to -1 when totalpage is absent, unlike curpage, which defaults to 0.
            channelInfo.setPriority(ppt.optInt("totalpage",-1)); //总页数
            JSONArray pages = ppt.optJSONArray("pages");
            // When pages is absent, setTags is not called, so a reused owner keeps the list it
            // already held.
            if(pages != null){
                ArrayList<String> bs2urlList = new ArrayList<String>();
                for(int i = 0; i < pages.length(); i++){
                    JSONObject itemData = pages.optJSONObject(i);
                    // Non-object entries and those with an empty or missing bs2Url are skipped, so
                    // indexes need not match page numbers: pages
                    // [{"bs2Url":"a"},{},{"bs2Url":"b"}] gives ["a","b"].
                    if(itemData != null && itemData.optString("bs2Url","").length() > 0){
                        bs2urlList.add(itemData.optString("bs2Url"));
                    }
                }
                channelInfo.setTags(bs2urlList);
            }

            meeting.setOwner(channelInfo);
            final ArrayList<RoomHttpSession.SeatListener> seatListeners = roomSession.seatListeners;
            for (int i = 0; i < seatListeners.size(); i++) {
                seatListeners.get(i).onPptInfo(companyId, meetingId, true);
            }
        }
    }
}
