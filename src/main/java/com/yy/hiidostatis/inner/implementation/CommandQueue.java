/*
 * Interface for the queue commands run on: execute takes a CommandTask, submit takes a plain
 * Runnable, with flush and shutdown controls. A CommandTask carries a Context and TaskData whose
 * content is the command string. RejectionListener receives tasks the queue refuses.
 */
package com.yy.hiidostatis.inner.implementation;

import android.content.Context;

public interface CommandQueue {
    void execute(CommandTask task);
    void submit(Runnable runnable);
    void flush();
    void shutdown();
    boolean isShutdown();
    abstract static class CommandTask implements Runnable {
        private TaskData taskData;
        private Context context;

        public CommandTask(Context context, TaskData taskData) {
            this.context = context;
            this.taskData = taskData;
        }

        public CommandTask(Context context,String command) {
            this.context = context;
            taskData = new TaskData();
            taskData.setContent(command);
        }

        /**
         * Null when the task was built with null TaskData.
         */
        public String getCommand(){
            return taskData==null?null:taskData.getContent();
        }
        public TaskData getTaskData() {
            return taskData;
        }

        public Context getContext() {
            return context;
        }
    }
    interface RejectionListener {
        void onRejected(CommandTask rejectedTask);
    }
}
