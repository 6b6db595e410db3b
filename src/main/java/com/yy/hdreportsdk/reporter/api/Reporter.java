/*
 * The contract DefaultReporter fulfils: a replaceable config and a report call, with each
 * implementation deciding when queued events leave.
 */
package com.yy.hdreportsdk.reporter.api;

import com.yy.hdreportsdk.core.ReportConfig;
import com.yy.hdreportsdk.core.StatData;

/**
 * One reporter per app key: holds its config and takes events to report.
 */
public interface Reporter {
    ReportConfig getConfig();

    void setConfig(ReportConfig config);

    /**
     * Queues one event named act with its fields.
     */
    void report(String act, StatData data);
}
