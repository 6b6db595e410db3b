/*
 * Handles delayed messages for the live fragment, for example hiding the control bar.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.os.Handler;
import android.os.Message;

import com.yy.yyconference.utils.Logger2;

class LiveMessageHandler extends Handler {
    private final LiveFragment fragment;

    LiveMessageHandler(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096: // 隐藏控制条
                fragment.updateControlsVisibility(false);
                break;
            default:
                // Messages with any other code are only logged.
                Logger2.info("can't handle the message:" + msg.what);
        }
    }
}
