/*
 * Runs PushRunnable tasks one at a time on a single background thread. Non-unique tasks are queued
 * on every submit. For unique tasks, taskStates maps a task type to false while one is pending or
 * running and to true once it has finished, so a repeat submit of that type is dropped until the
 * first completes. PushRunnable.run reports completion through onTaskFinished, which sets the
 * state back to true.
 */
package com.yy.pushsvc;

import android.util.Log;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PushThreadPool {

    private static final String TAG = "PushServiceThreadPool";

    /**
     * Absent key means the type was never seen; false means a unique task of that type is pending;
     * true means the last one finished. Access is guarded by synchronizing on the map itself.
     */
    private TreeMap<String, Boolean> taskStates = new TreeMap<String, Boolean>();

    /**
     * Single worker thread, so tasks run one after another in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static abstract class PushRunnable implements Runnable {

        private static final String TAG = "PushServiceRunnable";

        private boolean unique = false;
        private String taskType = null;
        protected PushThreadPool  threadPool = null;

        public PushRunnable(String type, PushThreadPool pool_) {
            threadPool = pool_;
            taskType = type;
        }

        /**
         * This form sets unique. The two-argument form leaves it false, so those tasks skip
         * de-duplication.
         */
        public PushRunnable(String type, boolean unique_, PushThreadPool pool_) {
            taskType = type;
            threadPool = pool_;
            unique = unique_;
        }

        public boolean isUnique() {
            return unique;
        }

        public void run() {
            try {
                doWork();
            } finally {
                // Called after doWork returns or throws, so the type is always marked finished.
                threadPool.onTaskFinished(taskType, unique);
            }
        }

        /**
         * Submits under this task's own type.
         */
        public void submit() {
            threadPool.executeWithType(this, taskType);
        }

        public abstract void doWork();

    }

    public PushThreadPool() {
    }

    public void execute(final PushRunnable r) {
        executeWithType(r, r.taskType);
    }

    /**
     * Example with unique type "A": the first call stores A=false and runs the task. A second call
     * before it ends sees false and is dropped. Once run's finally stores A=true, a third call
     * runs again.
     */
    public void executeWithType(final PushRunnable r, String type) {
        if (executor.isShutdown() || executor.isTerminated()) {
            PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.execute thread pool is shutdown, type=" + type);
            return;
        }

        PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.execute start task type=" + type);

        // A null task or type is dropped by the inner check. A non-null, non-unique task goes
        // straight to the executor without touching taskStates.
        if (r == null || type == null || !r.isUnique()) {
            if (r == null || type == null || r.isUnique()) {
                PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.execute error task type=" + type);
                return;
            }

            PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.execute new task type=" + type);
            executor.execute(r);
            return;
        }

        synchronized (taskStates) {
            PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.execute start 111");
            Boolean   b = taskStates.get(type);
            if (b == null) {
                PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.execute new task type=" + type);
                taskStates.put(type, false);
                executor.execute(r);
                return;
            }

            PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.execute has same task type=" + type);
            if (b == false) {
                PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.execute can not insert task type=" + type);
                return;
            }

            PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.execute insert task type=" + type);
            // mark the task type as running again
            taskStates.put(type, false);
            // Checked again under the lock because shutdown can happen on another thread after the
            // first check, and execute on a shut-down executor throws RejectedExecutionException.
            if (executor.isShutdown() || executor.isTerminated()) {
                PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.execute thread pool is shutdown 22 type=" + type);
                return;
            }
            executor.execute(r);
        }
    }

    /**
     * Non-unique or untyped tasks were never tracked, so there is nothing to mark for them.
     */
    public void onTaskFinished(String type, boolean unique) {

        if (type == null || unique  == false) {
            return;
        }

        synchronized (taskStates) {
            Log.e(TAG, "PushServiceThreadPool.taskFinish finish task type=" + type);
            taskStates.put(type, true);
        }
    }

    public void shutdown() {
        PushLog.inst().log(ELogLevel.INFO, "PushServiceThreadPool.shutdown !!!");
        // shutdownNow interrupts the running task and discards queued ones; later submits are
        // refused by the checks in executeWithType.
        executor.shutdownNow();
    }

    /**
     * Returns whether the executor finished within the timeout; an interrupt while waiting is
     * printed and reported as true.
     */
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        try {
            return executor.awaitTermination(timeout, unit);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return true;
        }
    }
}
