/*
 * Reacts when loading of the channel's members finishes. It updates the fragment's empty state and
 * reloads the member list only on success.
 */
package com.yy.yyconference.fragment.company;

import com.yy.yyconference.session.ChannelHttpSession;

/**
 * 频道成员信息变化业务回调
 */
class ChannelMembersCallback extends ChannelHttpSession.EmptyChannelListener{
    private final ChannelMemberFragment fragment;

    ChannelMembersCallback(ChannelMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompanyMembersLoaded(boolean result, int channelId) {
        fragment.updateEmptyState(result);
        if(result){
            fragment.loadMembers(channelId);
        }
        // Runs on both success and failure, so the pull-to-refresh header closes either way.
        fragment.mPtrClassicFrameLayout.refreshComplete();
    }
}
