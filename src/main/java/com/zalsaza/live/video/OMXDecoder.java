/*
 * Holds one injected IOMXDecoderAgent in a static field and forwards its private decoder methods
 * to it. When no agent is set, each logs an error and does nothing, decodeVideo returns -1, and
 * isAvailable reports false.
 */
package com.zalsaza.live.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import com.zalsaza.live.utils.YCLog;

/**
 *  interface injection for openmax decoder
 */
public class OMXDecoder 
{

	private static final String TAG = "OMXDecoder";
	
	
	public interface IOMXDecoderAgent {
		boolean isAvailable();
		void  openVideoDec(int mWidth, int mHeight, int mMaxWidth, int mMaxHeight);
		void  setExtraHeader(byte[] outBuf, int len) ;
		int   decodeVideo(byte[] data, int len, long pts);
		void  close();
	}
	
	public static boolean isAvailable() {
		if ( sAgent == null) {
			return false;
		}
            boolean ret = sAgent.isAvailable();
		return ret;	
	}
	
	private static IOMXDecoderAgent sAgent = null;
	
	/**
	 * Replaces the agent for every caller; passing null disables decoding.
	 */
	public static void setAgent(IOMXDecoderAgent agent) {
		sAgent = agent;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void openVideoDec(int mWidth, int mHeight, int mMaxWidth, int mMaxHeight) {
		if (sAgent == null) {
			YCLog.error(TAG, "sAgent not set yet");
		} else {
			sAgent.openVideoDec(mWidth, mHeight, mMaxWidth, mMaxHeight);
		}
	}
	
	@SuppressLint("NewApi")
	private int  decodeVideo(byte[] data, int len, long pts, long pOutBuf, long pIsRefFrame, long pHeight) {
		int ret = 0;
		if (sAgent == null) {
			YCLog.error(TAG, "sAgent not set yet");
			ret = -1;
		} else {
			 ret = sAgent.decodeVideo(data, len, pts);
		}
		return ret;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void  setExtraHeader(byte[] outBuf, int len) {
		if (sAgent == null) {
			YCLog.error(TAG, "sAgent not set yet");
		} else {
			sAgent.setExtraHeader(outBuf, len);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void close() {
		if (sAgent == null) {
			YCLog.error(TAG, "sAgent not set yet");
		} else {
			sAgent.close();
		}
	}
}
