/*
 * Wraps android.util.Log behind static methods gated by one process-wide enabled flag, which
 * setEnabled changes for all tags. Message methods prefix the text with a location string from
 * callerLocation: the thread name and id plus the file, method and line of a stack frame.
 * logException puts the exception and one file:line entry per frame into a single error-level log
 * entry.
 */
package com.zalsaza.bs2.util.log;

import android.util.Log;

public class Logger2 {
    private static boolean enabled = true;
    private static String defaultTag = "Bs2DebugLog";
    private Logger2() {
    }

    /**
     * Walks the current thread's stack from the top and takes the first frame that is neither
     * native nor in java.lang.Thread, giving e.g. [main(1): Foo.java:run:42]; returns null when no
     * frame qualifies.
     */
    private static String callerLocation() {
        String result = null;

        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        if (null == stackTraces) {
            return result;
        }

        for (StackTraceElement stackTrace : stackTraces) {
            if (stackTrace.isNativeMethod()) {
                continue;
            }

            String className = stackTrace.getClassName();
            if (className.equals(Thread.class.getName())) {
                continue;
            }

            result = "["
                    + Thread.currentThread().getName()
                    + "("
                    + Thread.currentThread().getId()
                    + "): "
                    + stackTrace.getFileName() + ":"
                    + stackTrace.getMethodName()
                    + ":" + stackTrace.getLineNumber() + "]";
            return result;
        }

        return result;
    }

    /**
     * Without a location the message is logged unchanged; otherwise it reads location, a dash,
     * then the message.
     */
    private static String withCallerLocation(String message) {
        String loc = callerLocation();
        if (loc != null) {
            String msg = loc + " - " + message;
            return msg;
        }

        return message;
    }

    public static void info(String tag, String message) {
        if (enabled)
            Log.i(tag, withCallerLocation(message));
    }

    public static void infoDefaultTag(String message) {
        info(defaultTag, message);
    }


    public static void verbose(String tag, String message) {
        if (enabled)
            Log.v(tag, withCallerLocation(message));
    }

    public static void debug(String tag, String message) {
        if (enabled)
            Log.d(tag, withCallerLocation(message));
    }

    public static void error(String tag, String message) {
        if (enabled)
            Log.e(tag, withCallerLocation(message));
    }

    public static void logException(String tag, Exception e) {
        if (!enabled) {
            return;
        }

        // Null frames are skipped and each line ends in \r\n; the whole trace goes out as one
        // Log.e call under the given tag.
        StringBuffer sb = new StringBuffer();

        String loc = callerLocation();
        StackTraceElement[] stackTraces = e.getStackTrace();
        if (loc != null) {
            sb.append(loc);
            sb.append(" - ");
            sb.append(e);
            sb.append("\r\n");

        } else {
            sb.append(e);
            sb.append("\r\n");
        }

        if (stackTraces != null && stackTraces.length > 0) {
            for (StackTraceElement trace : stackTraces) {
                if (trace == null) {
                    continue;
                }
                sb.append("[ ");
                sb.append(trace.getFileName()).append(":").append(trace.getLineNumber());
                sb.append(" ]\r\n");

            }
        }

        Log.e(tag, sb.toString());
    }

    public static void warn(String tag, String message) {
        if (enabled)
            Log.w(tag, withCallerLocation(message));
    }


    /**
     * Affects every later call at every level, including logException, since each checks this
     * field first.
     */
    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }
}
