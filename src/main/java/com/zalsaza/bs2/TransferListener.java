/*
 * Callbacks a transfer reports to: start, progress, an error Result, success and finish.
 */
package com.zalsaza.bs2;

/**
 * 传输监听器
 */
public interface TransferListener {
	public void onStart();
	public void onProgress(int progress);
	public void onError(Result error);
	public void onSuccess(Object response);
	public void onFinish();
}
