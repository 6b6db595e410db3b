/*
 * Appends one message to the log file, but only when storage is writable; any failure is reported
 * to logcat and the message is dropped.
 */
package com.yy.yyconference.utils;

import android.util.Log;

final class LogWriteTask implements Runnable {
    final String message;

    LogWriteTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        if (FileUtils.isWritable()) {
            try {
                LogFileWriter.write(Logger2.LOG_DIR, Logger2.LOG_FILE, message);
            } catch (Throwable e) {
                Log.e("YYConference", "writeLogToFile fail, " + e);
            }
        }
    }
}
