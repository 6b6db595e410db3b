package com.yy.yyconference.fragment.meettinglive;

import com.yy.yyconference.session.ChannelHttpSession;

/**
 * Reacts to the company-quit event on the channel.
 */
class ChannelStateListener extends ChannelHttpSession.EmptyChannelListener {
    final LiveFragment liveFragment;

    ChannelStateListener(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onMeetingListLoaded(boolean success, int company_id) {
        // The rotation is updated only when the meeting list loaded, and only while a room exists.
        if (success && this.liveFragment.room != null) {
            this.liveFragment.setRemoteRotation(this.liveFragment.room.h());
        }
    }
}
