/*
 * Handles cloud broadcast events for the member list. Events with code 30002 reload members for
 * the company id that the message carries. Code 30000 only redraws the rows already in the
 * adapter, and any other code is ignored.
 */
package com.yy.yyconference.fragment.company;

import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.cloud.protocol.message.RoleMsg;
import com.yy.yyconference.session.ChannelCloudBroadcast;

/**
 * 成员角色变化的广播回调监听
 */
class CloudBroadcastCallback extends ChannelCloudBroadcast.NoOpListener {
    private final ChannelMemberFragment fragment;

    CloudBroadcastCallback(ChannelMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBroadcastEvent(int t, BroadcastEvent m) {
        if (t == 30002) { // 角色变化
            // The cast relies on every event with this code arriving as a RoleMsg. Any other type
            // would throw ClassCastException here.
            RoleMsg rt = (RoleMsg) m;
            fragment.loadMembers(rt.companyId);
        }else if(t==30000){
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
