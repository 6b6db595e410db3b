/*
 * Handler that passes each non-null message's what and obj to the watcher's
 * handleTaskInMainThread. It runs on the Looper of the thread that created it, since it uses the
 * no-argument Handler constructor.
 */
package com.yy.pushsvc;

import android.os.Handler;
import android.os.Message;

class WatcherHandler extends Handler {

    final ServiceWatcher watcher;

    WatcherHandler(ServiceWatcher serviceWatcher) {
        watcher = serviceWatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            watcher.handleTaskInMainThread(msg.what, msg.obj);
        }

    }
}
