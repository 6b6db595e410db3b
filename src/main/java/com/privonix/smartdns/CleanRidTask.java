/*
 * Timer job that removes stale rid records from the scheduler at each tick.
 */
package com.privonix.smartdns;

import java.util.TimerTask;

class CleanRidTask extends TimerTask {

    final RequestScheduler scheduler;

    CleanRidTask(RequestScheduler s) {
        scheduler = s;
    }

    @Override
    public void run() {
        scheduler.cleanExpiredRids();
    }

}
