/*
 * The decoder lives exactly as long as the view's surface, while the stream link is kept in
 * fields, so linking and the surface can arrive in either order and whichever comes second makes
 * the LinkDecoder call. The synchronized callbacks keep the two from interleaving.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.zalsaza.live.YCConstant;

/**
 * A remote video decoded by the hardware decoder straight onto this view: when the surface
 * exists an H264DecRender draws on it, and the linked stream's frames go to that decoder
 * (LinkDecoder hands it to the media library).
 */
public class YCTXVideoView extends TextureView implements YCSpVideoView, TextureView.SurfaceTextureListener {
	private final PlayNotify mPlayNotify = new PlayNotify();
	private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;
	private H264DecRender mDecoder = null;
	/**
	 * -1 in mStreamId means no stream is linked; only the stream id is checked.
	 */
	private long mGroupId = -1;
	private long mStreamId = -1;

	public YCTXVideoView(Context context) {
		super(context);
		mPlayNotify.Init();
		setSurfaceTextureListener(this);
	}

	@Override
	public synchronized void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
		mDecoder = new H264DecRender(new Surface(st), mPlayNotify, getContext().getCacheDir().getAbsolutePath());
		if (mStreamId != -1) {
			// The stream was linked before a surface existed, so the link is made now.
			LinkDecoder(mGroupId, mStreamId, mDecoder);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
	}

	@Override
	public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
		if (mDecoder != null) {
			if (mStreamId != -1) {
				// Unlinking before release stops the library from feeding a decoder that is going
				// away.
				UnlinkDecoder(mGroupId, mStreamId);
			}
			mDecoder.release();
			mDecoder = null;
		}
		// Returning true tells TextureView to release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture st) {
	}

	@Override
	public ViewType getViewType() {
		return ViewType.TXView;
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
	public synchronized void linkToStream(long userGroupId, long streamId) {
		mGroupId = userGroupId;
		mStreamId = streamId;
		if (mDecoder != null) {
			LinkDecoder(userGroupId, streamId, mDecoder);
		}
	}

	@Override
	public synchronized void unLinkFromStream(long userGroupId, long streamId) {
		if (mDecoder != null) {
			// Uses the ids passed in, not the stored ones; the stored link is cleared either way.
			UnlinkDecoder(userGroupId, streamId);
		}
		mGroupId = -1;
		mStreamId = -1;
	}

	@Override
	public Bitmap getVideoScreenshot() {
		// TextureView.getBitmap returns null while no surface texture is available.
		return getBitmap();
	}

	@Override
	public void setPlayListner(PlayNotify.PlayListner listener) {
		mPlayNotify.setPlayListner(listener);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void release() {
		// Only the listener is dropped here; the decoder is released when the surface is
		// destroyed.
		mPlayNotify.Release();
	}

	private native int LinkDecoder(long userGroupId, long streamId, H264DecRender decoder);

	private native int UnlinkDecoder(long userGroupId, long streamId);
}
