/*
 * Receives media state changes, one method per event; only onPreviewCreated carries data, and each
 * failure has its own method instead of an error code.
 */
package com.dalremex.media;

import com.zalsaza.live.video.YCVideoPreview;

/**
 * Callbacks come from MediaHandler: the media links, the audio streams and the mic, the camera
 * preview and the remote video of the peer.
 */
public interface MediaListener {
	void onVideoLinkConnected();

	void onVideoLinkFailed();

	void onAudioLinkConnected();

	void onAudioLinkFailed();

	void onAudioStreamArrive();

	void onAudioStreamStop();

	void onMicOpened();

	void onMicClosed();

	void onOpenCameraFailed();

	void onPreviewCreated(YCVideoPreview preview);

	void onPreviewStarted();

	void onRemoteVideoArrive();

	void onRemoteVideoStop();
}
