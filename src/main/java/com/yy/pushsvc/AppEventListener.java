/*
 * Callbacks with empty default bodies, so subclasses override only the data events they need.
 */
package com.yy.pushsvc;

/**
 * App层面的回调接口
 * 
 */
public class AppEventListener {
	public void onDataReceived(byte[] data) {
	}

	public void onDataReceivedWithId(long seq, byte[] data) {
	}
}
