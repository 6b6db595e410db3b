/*
 * Every stream view is driven through these calls: linking to a stream by user group and stream
 * id, unlinking, screenshot, scale mode, and pause, resume and release.
 */
package com.zalsaza.live.video;

import android.graphics.Bitmap;

import com.zalsaza.live.YCConstant;

/**
 * A view that shows one remote video stream. YCVideoViewLayout picks the implementation:
 * YCTXVideoView (hardware decoder), YCGLVideoView (GL render buffer) or YCVideoView (surface).
 */
public interface YCSpVideoView {

	/**
	 * Names the implementation behind the interface, as getViewType returns it.
	 */
	enum ViewType {
		GLView,
		SFView,
		TXView
	}

	enum OrientationType {
		Auto,
		Portrait,
		Landscape
	}

	ViewType getViewType();

	boolean setScaleMode(YCConstant.ScaleMode scaleMode);

	YCConstant.ScaleMode getScaleMode();

	void setOrientation(OrientationType type, int color, boolean canvasLanscape);

	void linkToStream(long userGroupId, long streamId);

	void unLinkFromStream(long userGroupId, long streamId);

	Bitmap getVideoScreenshot();

	void setPlayListner(PlayNotify.PlayListner listener);

	void onPause();

	void onResume();

	void release();
}
