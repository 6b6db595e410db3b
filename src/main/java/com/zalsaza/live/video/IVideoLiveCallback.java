package com.zalsaza.live.video;

/**
 * Video live callback kept by ChannelSession.setVideoLiveCallback (deprecated); it declares no
 * calls.
 */
public interface IVideoLiveCallback {
}
