/*
 * Timer job that runs the scheduler's timeout check on the timer thread at each tick.
 */
package com.privonix.smartdns;

import java.util.TimerTask;

class CheckTimeoutTask extends TimerTask {

    final RequestScheduler scheduler;

    CheckTimeoutTask(RequestScheduler s) {
        scheduler = s;
    }

    @Override
    public void run() {
        scheduler.checkTimeouts();
    }

}
