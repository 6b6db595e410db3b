/*
 * Drives pull-to-refresh for the channel member list. It requests the current channel's members
 * and posts a fallback task that closes the refresh header after a delay. When the load reports
 * back, ChannelMembersCallback also closes the header.
 */
package com.yy.yyconference.fragment.company;

import android.view.View;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 成员列表刷新监听
 */
class MemberListRefreshListener implements PtrHandler {

    /**
     * Package-visible so that RefreshCompleteTask can reach the fragment's refresh layout.
     */
    final ChannelMemberFragment fragment;

    MemberListRefreshListener(ChannelMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks whether the fragment's list view can be pulled down, rather than the content view
        // passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.mListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout fram) {

        ChannelHttpSession.getInstance().getCompanyMembers(fragment.getActivity(), YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                ChannelManager.getInstance().getCurrentChannelId(), true);
        // Closes the header after 10,000 ms even if the load never reports back. If the load does
        // report, refreshComplete may run a second time.
        fragment.mPtrClassicFrameLayout.postDelayed(new RefreshCompleteTask(this), 10000);
    }
}
