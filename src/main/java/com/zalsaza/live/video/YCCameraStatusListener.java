/*
 * A caller implements this to learn when the preview view exists, when preview and recording start
 * or stop, and when the camera fails to open.
 */
package com.zalsaza.live.video;

/**
 * Camera events of CameraClient, delivered on the session's caller thread.
 */
public interface YCCameraStatusListener {
	void onPreviewCreated(YCVideoPreview preview);

	void onPreviewStartSuccess();

	void onPreviewStartFailed();

	void onPreviewStopped();

	void onOpenCameraFailed();

	void onVideoRecordStarted();

	void onVideoRecordStopped();
}
