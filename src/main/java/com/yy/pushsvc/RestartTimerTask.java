/*
 * A timer callback that only posts event 204, with no body, through the service's main-thread
 * event path to the service it was built with.
 */
package com.yy.pushsvc;

import java.util.TimerTask;

/**
 * Scheduled by HJPushService.scheduleRestart when no app could reach the network: when it fires
 * the service checks network access again (event 204).
 */
class RestartTimerTask extends TimerTask {
    private final HJPushService service;

    RestartTimerTask(HJPushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.sendEventToServiceOnMainThread(204, null);
    }
}
