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
    public void onCompanyQuit(boolean bKickOff, int company_id) {
        // The rotation is updated only on a kick-off, and only while a room exists.
        if (bKickOff && this.liveFragment.room != null) {
            this.liveFragment.setRemoteRotation(this.liveFragment.room.h());
        }
    }
}
