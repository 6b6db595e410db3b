/*
 * Receives the one-to-one video call invitation broadcast and reads the inviter's account and the
 * "invited" flag from its extras.
 */
package com.yy.yyconference.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 接收一对一视频通话邀请广播
 */
public class VideoCallReceiver extends BroadcastReceiver{
    /**
     * The receiver compares the intent action with this exact string, so senders must use this
     * value.
     */
    public static final String INVITED_P2P_VIDEO_CHAT_ACTION = "invited_p2p_video_chat";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(INVITED_P2P_VIDEO_CHAT_ACTION)){
            String uid = intent.getStringExtra("UserAccount");
            boolean isResponsed = intent.getBooleanExtra("invited", false);
            if(!TextUtils.isEmpty(uid) && isResponsed){
                // 暂无处理
            }
        }

    }
}
