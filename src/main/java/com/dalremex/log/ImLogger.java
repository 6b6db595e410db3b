/*
 * Resolves a tag with tagOf and a message with format, then hands the line to the callback or,
 * when none is set, to android.util.Log at the matching level; log and c go to info, d to debug
 * and e to error.
 */
package com.dalremex.log;

import android.util.Log;

/**
 * The IM SDK's logger. The tag is a String or the object (or class) that logs; messages are
 * String.format patterns. Lines go to the LogCallback if one is set, else to android.util.Log.
 */
public class ImLogger {
    /**
     * Volatile so a callback set on one thread is seen by logging on any other; null means falling
     * back to android.util.Log.
     */
    private static volatile LogCallback sCallback = null;

    public static void setLogCallback(LogCallback callback) {
        sCallback = callback;
    }

    public static LogCallback getLogCallback() {
        return sCallback;
    }

    public static void log(Object tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void info(Object tag, String format, Object... args) {
        String t = tagOf(tag);
        String msg = format(format, args);
        // Read once into a local so a concurrent setLogCallback cannot turn it null between the
        // check and the call.
        LogCallback cb = sCallback;
        if (cb != null) {
            cb.info(t, msg);
        } else {
            Log.i(t, msg);
        }
    }

    public static void c(Object tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void debug(Object tag, String format, Object... args) {
        String t = tagOf(tag);
        String msg = format(format, args);
        LogCallback cb = sCallback;
        if (cb != null) {
            cb.debug(t, msg);
        } else {
            Log.d(t, msg);
        }
    }

    public static void d(Object tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void verbose(Object tag, String format, Object... args) {
        String t = tagOf(tag);
        String msg = format(format, args);
        LogCallback cb = sCallback;
        if (cb != null) {
            cb.verbose(t, msg);
        } else {
            Log.v(t, msg);
        }
    }

    public static void error(Object tag, String format, Object... args) {
        String t = tagOf(tag);
        String msg = format(format, args);
        LogCallback cb = sCallback;
        if (cb != null) {
            cb.error(t, msg);
        } else {
            Log.e(t, msg);
        }
    }

    public static void e(Object tag, String format, Object... args) {
        error(tag, format, args);
    }

    /**
     * The message is String.valueOf(t), so a null throwable logs the text "null".
     */
    public static void error(Object tag, Throwable t) {
        String tg = tagOf(tag);
        LogCallback cb = sCallback;
        if (cb != null) {
            cb.exception(tg, String.valueOf(t), t);
        } else {
            Log.e(tg, String.valueOf(t), t);
        }
    }

    /**
     * A String is used as is, a Class gives its simple name (ImLogger.class gives "ImLogger"), any
     * other object gives its runtime class's simple name, and null falls back to "ImModule".
     */
    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        } else if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        } else if (tag != null) {
            return tag.getClass().getSimpleName();
        }
        return "ImModule";
    }

    private static String format(String format, Object... args) {
        // With no args the pattern is returned untouched, so a plain message holding "%" never
        // reaches String.format; a null pattern becomes "null".
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
