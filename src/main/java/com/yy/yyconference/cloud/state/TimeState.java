/*
 * Shared timestamp holder reached through a lazily created synchronized singleton; reset sets
 * timestamp back to its starting value of 0.
 */
package com.yy.yyconference.cloud.state;

public class TimeState {
    private static TimeState instance = null;
    public long timestamp = 0;

    public TimeState() {

    }

    public static synchronized TimeState getInstance() {
        if (instance == null) {
            instance = new TimeState();
        }
        return instance;
    }

    public void reset() {
        this.timestamp = 0;
    }
}
