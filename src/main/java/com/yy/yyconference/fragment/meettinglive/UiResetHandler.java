/*
 * Handles message 4096 on the Looper of the constructing thread by clearing both chat text views,
 * hiding the video bottom bar and stopping the PPT swipe timer; other what values are only logged.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.os.Handler;
import android.os.Message;

import com.yy.yyconference.utils.Logger2;

class UiResetHandler extends Handler {
    final LiveFragment liveFragment;

    UiResetHandler(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:
                this.liveFragment.chatTextView1.setText("");
                this.liveFragment.chatTextView2.setText("");
                // 4 is View.INVISIBLE, so the bar keeps its layout space while hidden.
                this.liveFragment.videoBottomBar.setVisibility(4);
                this.liveFragment.stopPptSwipeTimer();
                return;
            default:
                Logger2.b("can't handle the message:" + msg.what);
                return;
        }
    }
}
