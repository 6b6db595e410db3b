/*
 * Every public method captures the caller's frame with callSite and passes it, with the message,
 * to the single FilePrinter. FilePrinter tags each line with the caller's simple class name and a
 * "(File:line) " prefix and writes it to logcat on the calling thread. It then adds a timestamp
 * and level letter and submits a LogWriteTask to the one-thread executor, so file output leaves
 * the caller and keeps submission order. Format strings go through a lenient formatter that falls
 * back to appending the arguments.
 */
package com.yy.yyconference.utils;

import android.os.Environment;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's logger: static calls that go to logcat, tagged with the calling class and line, and
 * to the log file under LOG_DIR through LogWriteTask on one background thread. The short names
 * (e, d, i, b, c, log, print, ...) are the same levels under the names older code calls.
 */
public final class Logger2 {

    /**
     * Resolved once at class load, so the path is fixed for the life of the process.
     */
    public static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/yyconference/logs";

    public static final String LOG_FILE = "yyconference.log";

    private static final String DEFAULT_TAG = "YYConference";

    /**
     * One thread runs the write tasks one at a time, in the order print submits them.
     */
    private static final ExecutorService fileWriter = Executors.newSingleThreadExecutor();

    private static final LogPrinter printer = new FilePrinter();

    private Logger2() {
    }

    /** Frame 0 is this method, 1 the Logger2 method, 2 its caller. */
    private static StackTraceElement callSite() {
        // Must be called directly from the public entry method. error("x") in Foo.bar gives the
        // frames callSite, Logger2.error, Foo.bar, and any extra helper in between would tag lines
        // with Logger2 instead.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace.length > 2 ? trace[2] : null;
    }

    public static void verbose(Object object) {
        printer.verbose(callSite(), object);
    }

    public static void verbose(String format, Object... args) {
        printer.verbose(callSite(), format, args);
    }

    public static void debug(Object object) {
        printer.debug(callSite(), object);
    }

    public static void debug(String format, Object... args) {
        printer.debug(callSite(), format, args);
    }

    public static void info(Object object) {
        printer.info(callSite(), object);
    }

    public static void info(String format, Object... args) {
        printer.info(callSite(), format, args);
    }

    public static void warn(Object object) {
        printer.warn(callSite(), object);
    }

    public static void warn(String format, Object... args) {
        printer.warn(callSite(), format, args);
    }

    public static void error(Object object) {
        printer.error(callSite(), object);
    }

    public static void error(String format, Object... args) {
        printer.error(callSite(), format, args);
    }

    public static void e(String format, Object... args) {
        printer.error(callSite(), format, args);
    }

    public static void d(String format, Object... args) {
        printer.debug(callSite(), format, args);
    }

    public static void i(String format, Object... args) {
        printer.info(callSite(), format, args);
    }

    public static void b(String format, Object... args) {
        printer.debug(callSite(), format, args);
    }

    public static void c(String format, Object... args) {
        printer.verbose(callSite(), format, args);
    }

    public static void log(Object object) {
        printer.info(callSite(), object);
    }

    public static void print(Object object) {
        printer.info(callSite(), object);
    }

    public static void infoDefaultTag(Object object) {
        // A null site makes print use DEFAULT_TAG with no file and line prefix.
        printer.info(null, object);
    }

    public static void logError(Object object) {
        printer.error(callSite(), object);
    }

    public static void printStack(StackTraceElement[] stack) {
        // Captured once, so every frame line is tagged with the caller of printStack; each element
        // becomes its own log line and file write.
        StackTraceElement site = callSite();
        for (StackTraceElement element : stack) {
            printer.debug(site, "\tat " + element);
        }
    }

    public static void errorStack(StackTraceElement[] stack) {
        StackTraceElement site = callSite();
        for (StackTraceElement element : stack) {
            printer.error(site, "\tat " + element);
        }
    }

    /** Writes each line to logcat and queues it for the log file. */
    private static final class FilePrinter implements LogPrinter {

        private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        private void print(int priority, String level, StackTraceElement site, String message) {
            String tag = DEFAULT_TAG;
            String where = "";
            if (site != null) {
                String className = site.getClassName();
                // "a.b.Foo$Bar" gives the tag "Foo$Bar". A frame without debug info can have a
                // null file name and a negative line number, and these appear as they are in the
                // prefix.
                tag = className.substring(className.lastIndexOf('.') + 1);
                where = "(" + site.getFileName() + ":" + site.getLineNumber() + ") ";
            }
            Log.println(priority, tag, where + message);
            String line;
            // SimpleDateFormat is not thread-safe and any thread may log, so the shared instance
            // is locked. The time is taken on the calling thread before the line is queued.
            synchronized (timeFormat) {
                line = timeFormat.format(new Date()) + " " + level + "/" + tag + " " + where + message;
            }
            // The line is only queued, so it may reach the file after this call returns.
            fileWriter.execute(new LogWriteTask(line));
        }

        private String format(String format, Object... args) {
            // Without args the text is returned untouched, so a message containing '%' is logged
            // literally instead of failing.
            if (args == null || args.length == 0) {
                return format;
            }
            try {
                return String.format(format, args);
            } catch (IllegalFormatException e) {
                // A bad pattern does not throw: "id=%d" with the argument "abc" fails the
                // conversion and is logged as "id=%d abc". String.valueOf keeps a null format from
                // throwing here.
                StringBuilder s = new StringBuilder(String.valueOf(format));
                for (Object arg : args) {
                    s.append(' ').append(arg);
                }
                return s.toString();
            }
        }

        @Override
        public void verbose(StackTraceElement callSite, Object object) {
            print(Log.VERBOSE, "V", callSite, String.valueOf(object));
        }

        @Override
        public void verbose(StackTraceElement callSite, String message) {
            print(Log.VERBOSE, "V", callSite, message);
        }

        @Override
        public void verbose(StackTraceElement callSite, String format, Object... args) {
            print(Log.VERBOSE, "V", callSite, format(format, args));
        }

        @Override
        public void debug(StackTraceElement callSite, Object object) {
            print(Log.DEBUG, "D", callSite, String.valueOf(object));
        }

        @Override
        public void debug(StackTraceElement callSite, String format, Object... args) {
            print(Log.DEBUG, "D", callSite, format(format, args));
        }

        @Override
        public void info(StackTraceElement callSite, Object object) {
            print(Log.INFO, "I", callSite, String.valueOf(object));
        }

        @Override
        public void info(StackTraceElement callSite, String format, Object... args) {
            print(Log.INFO, "I", callSite, format(format, args));
        }

        @Override
        public void warn(StackTraceElement callSite, Object object) {
            print(Log.WARN, "W", callSite, String.valueOf(object));
        }

        @Override
        public void warn(StackTraceElement callSite, String format, Object... args) {
            print(Log.WARN, "W", callSite, format(format, args));
        }

        @Override
        public void error(StackTraceElement callSite, Object object) {
            print(Log.ERROR, "E", callSite, String.valueOf(object));
        }

        @Override
        public void error(StackTraceElement callSite, String format, Object... args) {
            print(Log.ERROR, "E", callSite, format(format, args));
        }

        /**
         * Logged at Log.ASSERT, the highest logcat priority, with the level letter "F".
         */
        @Override
        public void fatal(StackTraceElement callSite, Object object) {
            print(Log.ASSERT, "F", callSite, String.valueOf(object));
        }

        @Override
        public void fatal(StackTraceElement callSite, String format, Object... args) {
            print(Log.ASSERT, "F", callSite, format(format, args));
        }
    }
}
