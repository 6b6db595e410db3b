/*
 * Repeating tick built on one Handler. The constructor posts a Runnable that sends MSG_TICK and
 * re-posts itself; cancel clears the running flag and removes the pending post, and nothing sets
 * the flag again.
 */
package com.yy.yyconference.utils;

import android.os.Handler;

/**
 * Sends MSG_TICK to the handler once every period, starting one period after construction,
 * until cancel or stop.
 */
public class CountdownTimer {
    public static final int MSG_TICK = 4096;

    private final Handler handler;
    private final long period;
    private boolean running = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                handler.sendEmptyMessage(MSG_TICK);
                handler.postDelayed(this, period);
            }
        }
    };

    public CountdownTimer(Handler handler, long period) {
        this.handler = handler;
        this.period = period;
        handler.postDelayed(tick, period);
    }

    public void cancel() {
        running = false;
        // A MSG_TICK already sent is not removed from the queue, so it may still arrive after
        // cancel.
        handler.removeCallbacks(tick);
    }

    public void stop() {
        cancel();
    }
}
