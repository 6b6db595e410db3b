/*
 * Unpacks media-engine messages on the looper it was built with and forwards each one to a
 * ChannelVideoController method chosen by msg.what. Before forwarding, msg.obj is cast to the
 * YCMessage type that belongs to that code. Code 102 carries stream-state changes, and codes 103,
 * 104, 105, 202 and 204 go to the matching receivers. Any other code is ignored.
 */
package com.yy.yyconference.fragment.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsaza.live.YCMessage;

class VideoMessageHandler extends Handler {
    final ChannelVideoController controller;
    VideoMessageHandler(ChannelVideoController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                // The cast relies on the sender putting a VideoStreamInfo in obj for code 102; any
                // other type throws ClassCastException here.
                YCMessage.VideoStreamInfo streamInfo = (YCMessage.VideoStreamInfo) msg.obj;
                controller.dispatchStreamState(streamInfo);
                break;
            case 105:
                YCMessage.VideoliveBroadcastInfo broadcastInfo = (YCMessage.VideoliveBroadcastInfo) msg.obj;
                controller.onBroadcastInfo(broadcastInfo);
                break;
            case 103:
                YCMessage.VideoRenderInfo renderInfo = (YCMessage.VideoRenderInfo) msg.obj;
                controller.onRenderInfo(renderInfo);
                break;
            case 104:
                YCMessage.VideoDownlinkPlrInfo plrInfo = (YCMessage.VideoDownlinkPlrInfo) msg.obj;
                controller.onDownlinkPlrInfo(plrInfo);
                break;
            case 202:
                YCMessage.AudioSpeakerInfo speakinfo = (YCMessage.AudioSpeakerInfo) msg.obj;
                controller.onSpeakerInfo(speakinfo);
                break;
            case 204:
                YCMessage.AudioVolumeInfo volumeInfo = (YCMessage.AudioVolumeInfo) msg.obj;
                controller.onVolumeInfo(volumeInfo);
                break;
        }
    }
}
