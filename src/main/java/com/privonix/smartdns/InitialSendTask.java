/*
 * Runnable that runs a request with the stored rid and fallback flag on an executor thread;
 * sendLimited creates one per address and sets the flag only for the first.
 */
package com.privonix.smartdns;

class InitialSendTask implements Runnable {
    final RequestScheduler scheduler;
    final SmartDnsRequest task;
    final Integer rid;
    final boolean withFallback;

    InitialSendTask(RequestScheduler scheduler, SmartDnsRequest task, Integer rid, boolean withFallback) {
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
