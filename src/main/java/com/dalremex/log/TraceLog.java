/*
 * Writes a verbose line prefixed with a class.method read from the current stack, or with "trace"
 * when the stack holds fewer than four frames.
 */
package com.dalremex.log;

/**
 * Verbose trace lines, tagged with the class and method that call trace.
 */
public class TraceLog {

    public static void trace(String format, Object... args) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String where = stack.length > 3 ? stack[3].getClassName() + "." + stack[3].getMethodName() : "trace";
        ImLogger.verbose("TraceLog", where + ": " + format, args);
    }
}
