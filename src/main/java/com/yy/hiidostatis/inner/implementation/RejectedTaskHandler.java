/*
 * Rejection listener that passes a refused task's context and command to saveCommand, so the
 * command reaches the file, or memory, instead of being discarded.
 */
package com.yy.hiidostatis.inner.implementation;

import com.yy.hiidostatis.inner.util.LogUtil;

class RejectedTaskHandler implements CommandQueue.RejectionListener {
    final CommandManager manager;
    RejectedTaskHandler(CommandManager manager){this.manager=manager;}
    @Override
    public void onRejected(CommandQueue.CommandTask rejectedTask) {
        LogUtil.verbose("Store rejected task %s", rejectedTask.getCommand());
        manager.saveCommand(rejectedTask.getContext(), rejectedTask.getCommand());
    }
}
