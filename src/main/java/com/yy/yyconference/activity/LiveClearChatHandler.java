/*
 * Message handler for the live meeting screen. On message code 4096 it blanks both chat lines,
 * hides the bottom video bar and stops the chat text timer; any other code is only logged.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yy.yyconference.utils.Logger2;

 class LiveClearChatHandler extends Handler {

    MeetingLiveActivity activity;

    LiveClearChatHandler(MeetingLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:
                activity.mChatTextView1.setText("");
                activity.mChatTextView2.setText("");
                activity.mVideoBottomBar.setVisibility(View.INVISIBLE);
                activity.stopChatTextTimer();
                break;
            default:
                Logger2.info("can't handle the message:" + msg.what);
                break;
        }
    }
}
