/*
 * Holds a reporter's key, fixed at construction, and a flag that starts true; DefaultReporter tags
 * its flushed events with the key.
 */
package com.yy.hdreportsdk.core;

/**
 * Per-reporter settings.
 */
public class ReportConfig {
    private final String key;
    private boolean flag = true;

    public ReportConfig(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
