/*
 * A lazily created, process-wide singleton whose accessors are all synchronized. A null directory
 * means none was chosen, and PushLog.init then falls back to PushFileHelper's directory.
 */
package com.yy.pushsvc.util;

/**
 * Holds the log directory an app chose through PushMgr.writeLogDir.
 */
public class LogDirHelper {
    private static LogDirHelper instance = null;
    private String logDir = null;

    public static synchronized LogDirHelper getInstance() {
        if (instance == null) {
            instance = new LogDirHelper();
        }
        return instance;
    }

    public synchronized void setLogDir(String dir) {
        logDir = dir;
    }

    public synchronized String getLogDir() {
        return logDir;
    }
}
