/*
 * Thin wrapper over android.util.Log. Each level method resolves a tag from any object and formats
 * the message only when arguments are given, so a pattern with stray percent signs and no
 * arguments is logged as is.
 */
package com.melvirex.duowan.mobile.utils;

import android.util.Log;

/**
 * Logcat logger of the framework: the tag is a String as given, the simple name of a Class, or
 * the simple class name of any other object; the message is a String.format pattern.
 */
public class Logger2 {

    private static String tag(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        } else if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        // A null tag falls back to "Logger2"; an instance such as new Foo() logs under "Foo".
        return tag == null ? "Logger2" : tag.getClass().getSimpleName();
    }

    private static String format(String fmt, Object... args) {
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    public static void verbose(Object tag, String fmt, Object... args) {
        Log.v(tag(tag), format(fmt, args));
    }

    public static void debug(Object tag, String fmt, Object... args) {
        Log.d(tag(tag), format(fmt, args));
    }

    public static void debug(Object tag, Throwable e) {
        Log.d(tag(tag), String.valueOf(e), e);
    }

    public static void info(Object tag, String fmt, Object... args) {
        Log.i(tag(tag), format(fmt, args));
    }

    public static void error(Object tag, String fmt, Object... args) {
        Log.e(tag(tag), format(fmt, args));
    }
}
