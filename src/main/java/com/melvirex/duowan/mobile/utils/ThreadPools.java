/*
 * Hands out one lazily built cached thread pool, created under the class lock so concurrent first
 * callers get the same instance.
 */
package com.melvirex.duowan.mobile.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The framework's shared worker pool.
 */
public class ThreadPools {
    private static ExecutorService executor = null;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
