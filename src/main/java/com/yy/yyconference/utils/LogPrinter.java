/*
 * Contract for a log back end with six levels, verbose to fatal; each takes the caller's stack
 * frame plus either an object or a format with arguments, and only verbose adds a plain-message
 * overload.
 */
package com.yy.yyconference.utils;

public interface LogPrinter {
    void verbose(StackTraceElement callSite, Object object);
    /**
     * A String argument picks this overload over the Object one, since Java chooses the most
     * specific match.
     */
    void verbose(StackTraceElement callSite, String message);
    void verbose(StackTraceElement callSite, String format, Object ... args);
    void debug(StackTraceElement callSite, Object object);
    void debug(StackTraceElement callSite, String format, Object ... args);
    void info(StackTraceElement callSite, Object object);
    void info(StackTraceElement callSite, String format, Object ... args);
    void warn(StackTraceElement callSite, Object object);
    void warn(StackTraceElement callSite, String format, Object ... args);
    void error(StackTraceElement callSite, Object object);
    void error(StackTraceElement callSite, String format, Object ... args);
    void fatal(StackTraceElement callSite, Object object);
    void fatal(StackTraceElement callSite, String format, Object ... args);

}
