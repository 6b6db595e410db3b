/*
 * Buffers formatted events such as "act=login {uid=5}" under the reporter's lock.
 */
package com.yy.hdreportsdk.reporter;

import com.yy.hdreportsdk.core.ReportConfig;
import com.yy.hdreportsdk.core.StatData;
import com.yy.hdreportsdk.inner.engine.ReportEngine;
import com.yy.hdreportsdk.reporter.api.Reporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events reported under one key until flush hands them to the engine.
 */
public class DefaultReporter implements Reporter {
    private ReportConfig config;
    private final List<String> pending = new ArrayList<String>();

    public DefaultReporter(String key) {
        this.config = new ReportConfig(key);
    }

    @Override
    public ReportConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(ReportConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void report(String act, StatData data) {
        pending.add("act=" + act + " " + data);
    }

    public void flush() {
        List<String> events;
        // Copy and clear happen together under the lock, so each event is flushed once. The engine
        // is called outside the lock, so report never waits on it.
        synchronized (this) {
            events = new ArrayList<String>(pending);
            pending.clear();
        }
        // The key is read at flush time, so setConfig also retags events already pending.
        ReportEngine.getInstance().add(config.getKey(), events);
    }
}
