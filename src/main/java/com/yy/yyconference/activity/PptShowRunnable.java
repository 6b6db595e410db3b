/*
 * Runnable that, when run, moves the live activity's PPT view to the position given by the
 * captured info's count.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.data.ChannelInfo;

class PptShowRunnable implements Runnable {

    MeetingLiveActivity activity;
    ChannelInfo pptInfo;

    PptShowRunnable(MeetingLiveActivity activity, ChannelInfo pptInfo) {
        this.activity = activity;
        this.pptInfo = pptInfo;
    }

    @Override
    public void run() {
        activity.mPPTShowView.showByPos(pptInfo.getCount());
    }
}
