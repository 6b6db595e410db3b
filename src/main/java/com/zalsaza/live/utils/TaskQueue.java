/*
 * startQueue must run before putToExecutor does anything, and release stops both the queue thread
 * and the pool. Tasks put into the queue before the thread starts wait there until it does. A
 * task's ids pass unchanged from put to RunTask, and any Throwable a task throws is logged, so it
 * cannot end the queue thread.
 */
package com.zalsaza.live.utils;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the media library's tasks on Java threads: putToQueue keeps them in one queue run by one
 * thread, higher priority first and in order of arrival within a priority; putToExecutor runs
 * them at once on a pool. Each task goes back into the library through RunTask with the ids it
 * came with. cancelTask drops the queued tasks of one client (mtid).
 */
public class TaskQueue {

	/**
	 * Orders by priority, higher first, then by the sequence number taken when it was put: given
	 * p1/seq5 and p2/seq6, seq6 runs first, and two tasks of equal priority run seq5 before seq6.
	 */
	static class Task implements Comparable<Task> {
		final long mtid;
		final int eventId;
		final int msgId;
		final int taskId;
		final int priority;
		final long seq;

		Task(long mtid, int eventId, int msgId, int taskId, int priority, long seq) {
			this.mtid = mtid;
			this.eventId = eventId;
			this.msgId = msgId;
			this.taskId = taskId;
			this.priority = priority;
			this.seq = seq;
		}

		@Override
		public int compareTo(Task other) {
			if (priority != other.priority) {
				return priority > other.priority ? -1 : 1;
			}
			return seq < other.seq ? -1 : (seq == other.seq ? 0 : 1);
		}
	}

	/**
	 * The lowest priority and the largest sequence number sort this marker after every real task;
	 * the queue thread recognizes it by identity.
	 */
	private static final Task EXIT = new Task(0, 0, 0, 0, Integer.MIN_VALUE, Long.MAX_VALUE);

	private final PriorityBlockingQueue<Task> mQueue = new PriorityBlockingQueue<Task>();
	private final AtomicLong mSeq = new AtomicLong();
	private Thread mThread = null;
	private ExecutorService mExecutor = null;

	public synchronized void startQueue() {
		if (mThread != null) {
			return;
		}
		mExecutor = Executors.newCachedThreadPool();
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					Task task;
					try {
						task = mQueue.take();
					} catch (InterruptedException e) {
						break;
					}
					if (task == EXIT) {
						break;
					}
					runTask(task);
				}
			}
		}, "MediaTaskQueue");
		mThread.start();
	}

	public synchronized void release() {
		if (mThread == null) {
			return;
		}
		// Pending tasks are dropped before the exit marker goes in; release waits neither for the
		// thread nor for tasks already running on the pool.
		mQueue.clear();
		mQueue.put(EXIT);
		mThread = null;
		mExecutor.shutdown();
		mExecutor = null;
	}

	public void putToQueue(long mtid, int eventId, int msgId, int taskId, int priority) {
		mQueue.put(new Task(mtid, eventId, msgId, taskId, priority, mSeq.incrementAndGet()));
	}

	public synchronized void putToExecutor(long mtid, int eventId, int msgId, int taskId) {
		if (mExecutor == null) {
			YCLog.warn(this, "putToExecutor: queue not started");
			return;
		}
		final Task task = new Task(mtid, eventId, msgId, taskId, 0, mSeq.incrementAndGet());
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				runTask(task);
			}
		});
	}

	public void cancelTask(long mtid) {
		Iterator<Task> it = mQueue.iterator();
		while (it.hasNext()) {
			Task task = it.next();
			if (task.mtid == mtid) {
				// Task does not override equals, so remove drops exactly this instance; a task the
				// thread has already taken, or one running on the pool, is not stopped.
				mQueue.remove(task);
			}
		}
	}

	private void runTask(Task task) {
		try {
			RunTask(task.mtid, task.eventId, task.msgId, task.taskId);
		} catch (Throwable t) {
			YCLog.error(this, "task %d of %d failed", task.taskId, task.mtid, t);
		}
	}

	private native void RunTask(long mtid, int eventId, int msgId, int taskId);
}
