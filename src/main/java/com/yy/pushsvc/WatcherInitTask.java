/*
 * Calls watcherInit on the service until one attempt returns something other than -1, the thread
 * is interrupted, or five attempts have run.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.CommonUtil;
import com.yy.pushsvc.util.PushLog;

/**
 * Retries HJPushService.watcherInit a few times, waiting a little longer each time, until the
 * watcher was bound or started.
 */
class WatcherInitTask implements Runnable {
    private final HJPushService service;

    WatcherInitTask(HJPushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The sleeps grow 100, 200, 300, 400 and 500 ms, so at most 1.5 s of waiting in total; the
        // sleep comes before each attempt, including the first.
        for (int index = 1; index <= 5; index++) {
            try {
                Thread.sleep(index * 100);
                if (service.watcherInit() != -1) {
                    return;
                }
            } catch (InterruptedException e) {
                // An interrupt ends the retries at once, while any other exception is only logged
                // and the loop goes on to the next attempt.
                return;
            } catch (Exception e) {
                PushLog.getInstance().log(PushLog.ELogLevel.WARN,
                        "WatcherInitTask.run watcherInit failed: " + CommonUtil.getStackTrace(e));
            }
        }
    }
}
