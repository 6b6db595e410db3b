/*
 * A YCVideoView that carries a playback status in an int field, with named constants for idle,
 * playing and paused. It starts idle.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalsaza.live.video.YCVideoView;

public class MyYCVideoView extends YCVideoView {

	public MyYCVideoView(Context context) {
		super(context);
	}
	
	public MyYCVideoView(Context context, boolean onTop) {
		super(context,onTop);
	}
	
	public MyYCVideoView(Context context,AttributeSet attrs ) {
		super(context,attrs);
	}
	
	public interface VideoStatus {
		int STATE_IDLE = 0;
		int STATE_PLAYING = 1;
		int STATE_PAUSED=2;
	}

	private int mStatus= VideoStatus.STATE_IDLE;
	
	public int getStatus() {
		return mStatus;
	}
	
	/**
	 * Any int is accepted; nothing limits it to the VideoStatus constants.
	 */
	public void setStatus(int status) {
		mStatus=status;
	}

}
