/*
 * A process-wide singleton logger: log builds a tagged line and sends it to logcat, then write
 * appends it with a timestamp and level to a lazily opened file. The directory, name and writer
 * are shared state guarded by the instance lock. init or resetLogFile must run before any line
 * reaches a file.
 */
package com.yy.pushsvc.util;

import android.content.Context;
import android.util.Log;

import com.yy.pushsvc.PushFileHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Push SDK log: every line goes to logcat and, once init found a log directory, is appended to
 * "<logName>.txt" there, tagged with the process tag ("App", "Service", "Watcher").
 */
public class PushLog {

    public enum ELogLevel {
        DEBUG, INFO, WARN, ERROR
    }

    private static final String TAG = "PushLog";
    private static PushLog instance = null;

    private String processTag = "Service";
    private String logName = "PushSvc";
    private String logDir = null;
    /**
     * Opened on the first write and closed whenever the directory or name changes, so the next
     * write reopens the right file in append mode.
     */
    private Writer writer = null;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static synchronized PushLog getInstance() {
        if (instance == null) {
            instance = new PushLog();
        }
        return instance;
    }

    public static PushLog inst() {
        return getInstance();
    }

    public static PushLog instance() {
        return getInstance();
    }

    /**
     * Prefers the directory an app set in LogDirHelper, else the one from PushFileHelper. A null
     * result keeps the current directory, and only an actual change closes the writer.
     */
    public synchronized void init(Context context) {
        String dir = LogDirHelper.getInstance().getLogDir();
        if (dir == null) {
            dir = PushFileHelper.getInstance().getLogDir();
        }
        if (dir != null && !dir.equals(logDir)) {
            logDir = dir;
            closeWriter();
        }
    }

    public synchronized void setProcessTag(String tag) {
        processTag = tag;
    }

    public synchronized void setLogName(String name) {
        // A null or unchanged name is ignored, so the open file is not closed without need.
        if (name != null && !name.equals(logName)) {
            logName = name;
            closeWriter();
        }
    }

    /**
     * Closes first so that the next write reopens the file even when the directory and name are
     * unchanged.
     */
    public synchronized void resetLogFile(Context context) {
        closeWriter();
        init(context);
    }

    /**
     * Not synchronized: only the file append takes the lock. INFO, and any level not listed, goes
     * to Log.i.
     */
    public void log(ELogLevel level, String msg) {
        String line = "[" + processTag + "] " + msg;
        switch (level) {
        case DEBUG:
            Log.d(TAG, line);
            break;
        case WARN:
            Log.w(TAG, line);
            break;
        case ERROR:
            Log.e(TAG, line);
            break;
        default:
            Log.i(TAG, line);
            break;
        }
        write(level, line);
    }

    public synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    /**
     * Each line is flushed at once. An IOException drops the writer, so the next call tries to
     * open the file again.
     */
    private synchronized void write(ELogLevel level, String line) {
        if (logDir == null) {
            return;
        }
        try {
            if (writer == null) {
                File dir = new File(logDir);
                // If the directory cannot be created, the line is dropped, and the next write
                // tries again.
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                writer = new FileWriter(new File(dir, logName + ".txt"), true);
            }
            writer.write(format.format(new Date()) + " " + level + " " + line + "\n");
            writer.flush();
        } catch (IOException e) {
            closeWriter();
        }
    }

    /**
     * Callers hold the instance lock; the writer is cleared even when close fails.
     */
    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                // nothing more to do with a broken log file
            }
            writer = null;
        }
    }
}
