/*
 * Builds a Java crash report from a Throwable. It gets a random UUID id and the current history,
 * and CrashUtils.buildReportData makes its JSON data. Its file list holds the shared app log and a
 * stack file named after the id. Before CrashReporter.init both paths are empty.
 */
package com.yy.sdk.crashreport;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A Java crash: the data carries the stack trace, and the files are the app log and the stack
 * trace written to <id>.log.
 */
public class CrashInfo extends ReportInfo {
    private static final long serialVersionUID = 1L;

    public static CrashInfo create(Throwable e) {
        CrashInfo info = new CrashInfo();
        info.id = UUID.randomUUID().toString();
        info.history = ActivityHistory.INSTANCE.getHistory();
        String stack = CrashUtils.getStackTrace(e);
        info.data = CrashUtils.buildReportData(info.id, "JAVA_CRASH", System.currentTimeMillis(), stack);

        info.files = new ArrayList<String>();
        String log = CrashReporter.getLogPath();
        // An empty path means init has not run, and the log is then left out.
        if (log.length() > 0) {
            info.files.add(log);
        }
        // getReportDir ends with a separator, so this gives "<dir>/<id>.log".
        String file = CrashUtils.getReportDir() + info.id + ".log";
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(stack.getBytes("UTF-8"));
            out.close();
            info.files.add(file);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return info;
    }
}
