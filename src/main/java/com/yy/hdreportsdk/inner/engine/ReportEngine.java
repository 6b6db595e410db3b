/*
 * A process-wide queue of events, each stored as "key event". add and flush lock the engine, so
 * events added during a flush wait for it. flush passes each event to ReportLog, which drops it
 * unless enabled, and empties the queue either way.
 */
package com.yy.hdreportsdk.inner.engine;

import com.yy.hdreportsdk.inner.engine.util.ReportLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the events the reporters flush and sends them out on flush.
 */
public class ReportEngine {
    private static final ReportEngine INSTANCE = new ReportEngine();

    private final List<String> queue = new ArrayList<String>();

    public static ReportEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String key, List<String> events) {
        for (String event : events) {
            queue.add(key + " " + event);
        }
    }

    /**
     * No collector address is configured, so the events are written to the log and dropped.
     */
    public synchronized void flush() {
        for (String event : queue) {
            ReportLog.info("report " + event);
        }
        queue.clear();
    }
}
