/*
 * Runnable built by checkTimeouts for an expired send entry; it runs the request with the stored
 * rid and fallback flag on an executor thread.
 */
package com.privonix.smartdns;

class ScheduledSendTask implements Runnable {
    final RequestScheduler scheduler;
    final SmartDnsRequest task;
    final Integer rid;
    final boolean withFallback;

    ScheduledSendTask(RequestScheduler scheduler, SmartDnsRequest task, Integer rid, boolean withFallback) {
        this.scheduler = scheduler;
        this.task = task;
        this.rid = rid;
        this.withFallback = withFallback;
    }
    @Override
    public void run() {
        task.run(rid, withFallback);
    }
}
