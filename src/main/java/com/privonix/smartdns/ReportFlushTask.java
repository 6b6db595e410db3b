/*
 * Timer job that makes the reporter send and drop expired reports at each tick.
 */
package com.privonix.smartdns;

import java.util.TimerTask;

class ReportFlushTask extends TimerTask {

    final StatsReporter reporter;

    ReportFlushTask(StatsReporter r) {
        reporter = r;
    }

    @Override
    public void run() {
        reporter.reportExpired();
    }

}
