/*
 * Broadcast listener for the meeting file screen. It reacts only to event type 30011, by
 * requesting the file list for the current channel's company and meeting; every other event falls
 * through to the no-op base class.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.FileHttpSession;

class MeetingFileCloudListener extends ChannelCloudBroadcast.NoOpListener {
    MeetingFileActivity activity;

    MeetingFileCloudListener(MeetingFileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onBroadcastEvent(int eventType, BroadcastEvent message) {
        if (30011 == eventType) {
            Meeting channel = ChannelManager.getInstance().getCurrentChannelInfo();
            // With no current channel there is no company or meeting id to request, so the event
            // is ignored.
            if (channel != null) {
                FileHttpSession.getInstance().getMeetingFileList(activity.getApplication(),
                        YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                        YYConferenceApplication.mLgToken, channel.getCompanyId(), channel.getMeetingId());
            }
        }
    }
}
