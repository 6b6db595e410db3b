/*
 * Refreshes the meeting settings screen when a channel broadcast of type 30005 arrives; every
 * other type falls through the switch untouched.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.session.ChannelCloudBroadcast;

class MeetingSettingBroadcastListener extends ChannelCloudBroadcast.NoOpListener {
    final MeetingSettingActivity activity;

    MeetingSettingBroadcastListener(MeetingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBroadcastEvent(int msgType, BroadcastEvent msg) {
        switch (msgType) {
            case 30005:
                activity.refreshView();
                break;
        }
    }
}
