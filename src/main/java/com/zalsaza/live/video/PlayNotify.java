/*
 * mPlaying is a latch: the first DrawNotify after Init or Release sets it and posts one
 * onPlayStart, and later calls return at once until Init clears it again.
 */
package com.zalsaza.live.video;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells a video view's listener, on the main thread, when the view draws its first frame after
 * Init; DrawNotify is called for each frame drawn.
 */
public class PlayNotify {

	public interface PlayListner {
		void onPlayStart();
	}

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private PlayListner mListener = null;
	private boolean mPlaying = false;

	public synchronized void Init() {
		mPlaying = false;
	}

	public synchronized void Release() {
		mListener = null;
		mPlaying = false;
	}

	public synchronized void setPlayListner(PlayListner listener) {
		mListener = listener;
	}

	public void DrawNotify() {
		final PlayListner listener;
		synchronized (this) {
			if (mPlaying) {
				return;
			}
			mPlaying = true;
			// The listener is read under the lock but called on the main thread, outside it; if
			// none is set at the first frame, no one is told during that run.
			listener = mListener;
		}
		if (listener != null) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onPlayStart();
				}
			});
		}
	}
}
