package com.zalsaza.bs2.task;

import com.zalsaza.bs2.Result;

/**
 * Task monitoring
 * 
 */
public interface TaskListener {
	/**
	 * Also used to label the cancellation log entry.
	 */
	public String getTag();
	
	/**
	 * task has begun.
	 * 
	 * @param task
	 */
	void onTaskStart(ManagedTask task);

	/**
	 * task has finished.
	 * 
	 * @param task
	 * @param result
	 */
	void onTaskFinish(ManagedTask task, Result result);

	/**
	 * task progress has been published.
	 * 
	 * @param task
	 * @param step
	 */
	void onTaskProgress(ManagedTask task, Object step);
	
	/**
	 * task has been cancelled.
	 * @param task
	 */
	void onTaskCancel(ManagedTask task);
}
