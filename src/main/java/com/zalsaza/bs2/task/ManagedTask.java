/*
 * Runs a subclass's process on the AsyncTask background thread and forwards start, progress,
 * finish and cancel callbacks to an optional TaskListener. As an Observer of CancelNotifier,
 * update cancels a running task when the cancel code arrives, unless setCancelable(false) was
 * called.
 */
package com.zalsaza.bs2.task;

import android.os.AsyncTask;
import android.util.Log;

import com.zalsaza.bs2.Result;

import java.util.Observable;
import java.util.Observer;

public abstract class ManagedTask extends AsyncTask implements Observer{
	private static final String TAG = "TaskManager";
	public static String name="";
	protected abstract Result process(RequestParams... params);
	
	@Override
	protected Object doInBackground(Object[] params) {
		
		// The task must be started with a RequestParams array, otherwise this cast throws
		// ClassCastException.
		return doWork((RequestParams[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Assumes process returned a Result; a cancelled task goes to onCancelled instead of this
		// method.
		deliverResult((Result)result);
	}

	private TaskListener listener = null;

	private boolean cancelable = true;
	/**
	 * Sets listener.
	 */
	public void setListener(TaskListener aListener) {
		listener = aListener;
	}

	public TaskListener getListener() {
		return listener;
	}

	/**
	 * publish task progress.
	 */
	public void publishUpdate(Object... progress) {
		super.publishProgress(progress);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.onTaskCancel(this);
		}
		Log.d(TAG, (listener != null ? listener.getTag() : null)+" has been Cancelled.");
	}

	/**
	 * deliver result.
	 * 
	 * @param result
	 */
	protected void deliverResult(Result result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onTaskFinish(this,result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onTaskStart(this);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Only the first progress value reaches the listener; null or empty progress is dropped.
		if (listener != null && values != null && values.length > 0) {
			listener.onTaskProgress(this,values[0]);
		}
	}
	
	/**
	 * do task work.
	 * 
	 * @param params
	 */
	protected Result doWork(RequestParams... params) {
		return process(params);
	}
	
	
	/**
	 * 当取消通知者发出通知的时候，该方法被调用
	 */
	@Override
	public void update(Observable observable, Object arg) {
		// This is a reference comparison, which matches because cancelAll passes this same Integer
		// object; a non-Integer argument throws ClassCastException.
		if(CancelNotifier.CANCEL_CODE == (Integer)arg){
			// Pending or finished tasks ignore the signal, and cancel(true) may interrupt the
			// worker thread.
			if(cancelable&&getStatus()==Status.RUNNING){
				this.cancel(true);
			}
    	}
		
	}
	/**
	 * 设置任务是否可以被取消
	 * @param cancelable
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * name is static, so every task returns the same value.
	 */
	public String getName() {
		return name;
	}
	
}
