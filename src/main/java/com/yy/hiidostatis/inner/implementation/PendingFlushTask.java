/*
 * Task queued by sendStore that writes the manager's pending commands to the command file on the
 * queue thread; with releaseStore set, it then pauses the manager, which flushes the queue and
 * closes the sender.
 */
package com.yy.hiidostatis.inner.implementation;

import android.content.Context;

class PendingFlushTask implements Runnable {
    final boolean releaseStore;
    final CommandManager manager;
    final Context context;

    PendingFlushTask(CommandManager manager, Context context, boolean releaseStore) {
        this.manager = manager;
        this.context = context;
        this.releaseStore = releaseStore;
    }

    @Override
    public void run() {
        manager.flushPending(context);
        if (releaseStore) {
            manager.pause();
            manager.store.close();
        }
    }

    @Override
    public String toString() {
        return "store pending commands";
    }
}
