/*
 * Pull to refresh handler for the online people list. When a channel is current, it reloads that
 * meeting's online users and the company's members. In every case it ends the indicator after a
 * timeout.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.RoomHttpSession;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class OnLinePeopleRefreshListener implements PtrHandler {
    final OnLinePeopleActivity activity;

    OnLinePeopleRefreshListener(OnLinePeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout layout, View view1, View view2) {
        // Uses activity.mListView, not the view argument, to decide whether the list is at its
        // top.
        return PtrDefaultHandler.checkContentCanBePulledDown(layout, activity.mListView, view2);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout layout) {
        Meeting channel = ChannelManager.getInstance().getCurrentChannelInfo();
        // With no current channel no request is sent, but the timeout below is still scheduled, so
        // the indicator stays up for the full delay.
        if (channel != null) {
            //应该刷新房间里的列表以及公司里的人员
            RoomHttpSession.getInstance().getOnlineUserList(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, channel.getCompanyId(), channel.getMeetingId(), 20, 0);
            // The online user list is requested with the fixed values 20 and 0, while company
            // members are requested with the current channel id rather than the meeting's company
            // id.
            ChannelHttpSession.getInstance().getCompanyMembers(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), false);
        }
        // This is posted on every refresh, so the indicator is ended 10 * 1000 = 10000 ms later
        // whatever the requests do.
        activity.mPtrClassicFrameLayout.postDelayed(new OnLinePeopleRefreshDelayTask(OnLinePeopleRefreshListener.this), 10 * 1000);
    }
}
