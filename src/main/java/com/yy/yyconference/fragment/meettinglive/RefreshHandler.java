/*
 * Runs on the Looper of the thread that constructs it, turning message 4096 into a call to
 * hideStaleSpeakBars and logging any other what value.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.os.Handler;
import android.os.Message;

import com.yy.yyconference.utils.Logger2;

class RefreshHandler extends Handler {
    final LiveFragment liveFragment;

    RefreshHandler(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:
                this.liveFragment.hideStaleSpeakBars();
                return;
            default:
                Logger2.b("can't handle the message:" + msg.what);
                return;
        }
    }
}
