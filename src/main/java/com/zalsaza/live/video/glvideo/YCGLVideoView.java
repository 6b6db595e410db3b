/*
 * GLSurfaceView runs onSurfaceCreated, onSurfaceChanged and onDrawFrame on its own GL thread; each
 * draw clears to black and asks the frame buffer to render, and a successful render tells
 * PlayNotify. GLSurfaceView's own onPause and onResume, which pause and resume that thread, serve
 * as the interface's methods.
 */
package com.zalsaza.live.video.glvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCSpVideoView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A remote video shown through GL: the media library renders the linked stream's frames from
 * this view's RenderFrameBuffer (ChannelSession.addSpVideoView registers the buffer) on each
 * draw.
 */
public class YCGLVideoView extends GLSurfaceView implements YCSpVideoView, GLSurfaceView.Renderer {
	private final RenderFrameBuffer mFrameBuffer;
	private final PlayNotify mPlayNotify = new PlayNotify();
	private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;

	public YCGLVideoView(Context context) {
		super(context);
		mFrameBuffer = new RenderFrameBuffer(false);
		mPlayNotify.Init();
		// The client version must be set before setRenderer, which starts the GL thread; version 2
		// matches the GLES20 calls.
		setEGLContextClientVersion(2);
		setRenderer(this);
		// Continuous mode calls onDrawFrame about once per display refresh, so new frames are
		// picked up without requestRender.
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	public RenderFrameBuffer getRenderFrameBuffer() {
		return mFrameBuffer;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Only a true return counts as a drawn frame for the first-frame notice.
		if (mFrameBuffer.render()) {
			mPlayNotify.DrawNotify();
		}
	}

	@Override
	public ViewType getViewType() {
		return ViewType.GLView;
	}

	@Override
	public boolean setScaleMode(YCConstant.ScaleMode scaleMode) {
		mScaleMode = scaleMode;
		return true;
	}

	@Override
	public YCConstant.ScaleMode getScaleMode() {
		return mScaleMode;
	}

	@Override
	public void setOrientation(OrientationType type, int color, boolean canvasLanscape) {
	}

	@Override
	public void linkToStream(long userGroupId, long streamId) {
		// The view keeps no ids itself; the link lives in the frame buffer.
		mFrameBuffer.linkToStream(userGroupId, streamId);
	}

	@Override
	public void unLinkFromStream(long userGroupId, long streamId) {
		mFrameBuffer.unLinkFromStream(userGroupId, streamId);
	}

	@Override
	public Bitmap getVideoScreenshot() {
		RenderFrameBuffer.RGB565ImageWithNoPadding image = new RenderFrameBuffer.RGB565ImageWithNoPadding();
		if (!mFrameBuffer.GetCurrentPictureDataRGB565(image) || image.mData == null) {
			return null;
		}
		// copyPixelsFromBuffer needs at least 2 bytes per pixel, so 640x360 needs 460,800 bytes in
		// mData.
		Bitmap bmp = Bitmap.createBitmap(image.mWidth, image.mHeight, Bitmap.Config.RGB_565);
		bmp.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(image.mData));
		return bmp;
	}

	@Override
	public void setPlayListner(PlayNotify.PlayListner listener) {
		mPlayNotify.setPlayListner(listener);
	}

	@Override
	public void release() {
		// The GL thread is not stopped here.
		mPlayNotify.Release();
		mFrameBuffer.release();
	}
}
