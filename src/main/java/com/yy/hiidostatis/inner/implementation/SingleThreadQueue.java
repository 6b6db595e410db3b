/*
 * Command queue backed by a single-thread executor, so its tasks run one at a time in submission
 * order; it exposes that executor and its rejection listener to its base class through the
 * overrides.
 */
package com.yy.hiidostatis.inner.implementation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadQueue extends AbstractCommandQueue {
	private ExecutorService executor;
	private final RejectionListener listener;

	SingleThreadQueue(RejectionListener listener){
		executor=Executors.newSingleThreadExecutor(new QueueThreadFactory(this));
		this.listener=listener;
	}
	@Override
	public ExecutorService getExecutor() {
		return executor;
	}

	@Override
	public RejectionListener getListener() {
		return listener;
	}
}
