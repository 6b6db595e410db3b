/*
 * Keeps a short, thread-safe record of activity lifecycle steps that every report copies. record
 * adds a line and drops the oldest, and getHistory joins the lines; both lock the single enum
 * instance.
 */
package com.yy.sdk.crashreport;

import java.util.LinkedList;

/**
 * The most recent activity lifecycle steps, newest last, sent along with each report.
 */
public enum ActivityHistory {
    INSTANCE;

    private static final int MAX_ENTRIES = 20;

    private final LinkedList<String> entries = new LinkedList<String>();

    /**
     * Each line reads "<epoch millis> <activity class> <event>". When a 21st line is added, the
     * oldest is removed, so at most MAX_ENTRIES lines remain.
     */
    public synchronized void record(String activity, String event) {
        entries.add(System.currentTimeMillis() + " " + activity + " " + event);
        if (entries.size() > MAX_ENTRIES) {
            entries.removeFirst();
        }
    }

    public synchronized String getHistory() {
        StringBuilder sb = new StringBuilder();
        for (String entry : entries) {
            // Each line ends with '\n', and an empty history gives "".
            sb.append(entry).append('\n');
        }
        return sb.toString();
    }
}
