/*
 * Message handler that, on code 4096, shows the live activity's video overlay by calling
 * updateVideoUi with true; any other code is only logged.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

import com.yy.yyconference.utils.Logger2;

 class MeetingLiveHandler extends Handler {

    MeetingLiveActivity activity;

    MeetingLiveHandler(MeetingLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:
                activity.updateVideoUi(true);
                break;
            default:
                Logger2.info("can't handle the message:" + msg.what);
                break;
        }
    }
}
