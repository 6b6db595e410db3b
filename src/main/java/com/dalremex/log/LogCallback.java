/*
 * Receives lines with the tag already resolved and the message already formatted; for exception,
 * msg is the Throwable's text and the Throwable comes too.
 */
package com.dalremex.log;

/**
 * Where the IM SDK's log lines go once the app sets it with ImLogger.setLogCallback.
 */
public interface LogCallback {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void exception(String tag, String msg, Throwable throwable);
}
