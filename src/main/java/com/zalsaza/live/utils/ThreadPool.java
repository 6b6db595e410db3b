/*
 * Runs each Runnable on one cached pool, which starts threads as needed and reuses idle ones; the
 * pool is never shut down.
 */
package com.zalsaza.live.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background threads of the media SDK.
 */
public class ThreadPool {
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	public static void asyncRun(Runnable runnable) {
		sExecutor.execute(runnable);
	}
}
