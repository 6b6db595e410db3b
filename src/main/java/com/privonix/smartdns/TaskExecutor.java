/*
 * Runs submitted work on a cached thread pool, which reuses idle threads and creates new ones as
 * needed. execute signals a rejection, such as after shutdown, by returning -1 instead of
 * throwing. shutdown stops new work and interrupts tasks that are running.
 */
package com.privonix.smartdns;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class TaskExecutor {
    private ExecutorService executor;
    
    TaskExecutor () {
        executor = Executors.newCachedThreadPool();
    }

    public int execute(final Runnable work) {
        try {
            executor.execute(work);
            return 0;
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    public void shutdown() {
        executor.shutdownNow();
    }
}
