/*
 * Stores the filter, preview size and output settings that the caller pushes in through the
 * setters, and acts on only one event: when the view's surface texture appears, it is kept and
 * handed to the camera client. No method here reads the stored sizes, filter, rotation or degrees.
 */
package com.zalsaza.live.gpuimage.adapter;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import com.zalsaza.live.video.CameraClient;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The camera's GPU path (CameraClient with GPU render on): the camera preview goes to the view's
 * surface texture, the filter and output sizes are kept for the encoder frames. The GL filter
 * pass that fills those frames is not part of this build, so getPreviewData has no frame to give
 * and the encoder gets none on this path.
 */
public class DoublescreenRender {
	private final Handler mHandler;
	private final CameraClient mCameraClient;
	private final int mDegrees;
	private GPUImageFilter mFilter = null;
	private int mFilterParam = 0;
	private int mPrevWidth = 0;
	private int mPrevHeight = 0;
	private int mOutWidth = 0;
	private int mOutHeight = 0;
	private boolean mFrontCamera = false;
	private int mRotation = 0;
	private SurfaceTexture mSurfaceTexture = null;

	public DoublescreenRender(Handler handler, CameraClient cameraClient, int degrees) {
		mHandler = handler;
		mCameraClient = cameraClient;
		mDegrees = degrees;
	}

	public void setParm(GPUImageFilter filter, int param) {
		mFilter = filter;
		mFilterParam = param;
	}

	public void setPrevPicSize(int width, int height) {
		mPrevWidth = width;
		mPrevHeight = height;
	}

	public void setOutPicParm(int width, int height, boolean frontCamera, int rotation) {
		mOutWidth = width;
		mOutHeight = height;
		mFrontCamera = frontCamera;
		mRotation = rotation;
	}

	/**
	 * The width and height are ignored; only the texture itself goes to the camera client.
	 */
	public void handleSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
		mSurfaceTexture = st;
		mCameraClient.setCameraST(st);
	}

	public boolean getPreviewData(byte[] buf) {
		return false;
	}

	/**
	 * Drops only the references held here; the surface texture and the camera client are neither
	 * released nor told.
	 */
	public void release() {
		mSurfaceTexture = null;
		mFilter = null;
	}
}
