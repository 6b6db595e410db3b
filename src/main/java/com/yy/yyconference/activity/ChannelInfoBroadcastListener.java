/*
 * Receives channel broadcast events for the channel info screen and redraws it for two message
 * types; every other broadcast callback keeps the parent listener's no-op behaviour.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.session.ChannelCloudBroadcast;

class ChannelInfoBroadcastListener extends ChannelCloudBroadcast.NoOpListener {
    final ChannelInfoActivity activity;

    ChannelInfoBroadcastListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBroadcastEvent(int msgType, BroadcastEvent msg) {
        // Types 30004 and 30002 take the same path into updateViews, and any other type is
        // ignored.
        if (msgType == 30004) {
            activity.updateViews();
        } else if (msgType == 30002) {
            activity.updateViews();
        }
    }
}
