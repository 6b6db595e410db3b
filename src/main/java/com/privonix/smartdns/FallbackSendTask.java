/*
 * Runnable built by checkTimeouts for an expired fallback entry; it passes the stored rid and the
 * request's own ID to resolveAssigned.
 */
package com.privonix.smartdns;

class FallbackSendTask implements Runnable {
    final RequestScheduler scheduler;
    final SmartDnsRequest task;
    final Integer rid;

    FallbackSendTask(RequestScheduler scheduler, SmartDnsRequest task, Integer rid) {
        this.scheduler = scheduler;
        this.task = task;
        this.rid = rid;
    }
    @Override
    public void run() {
        task.resolveAssigned(rid, task.getRequestId());
    }
}
