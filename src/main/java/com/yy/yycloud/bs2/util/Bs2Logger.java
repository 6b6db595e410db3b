/*
 * Wraps a java.util.logging Logger named after a class and prefixes each message with a tag and
 * that class name, as "[BS2SDK] [<class name>]  ". Each level method logs only when ConfigLogging
 * is enabled and the configured level's ordinal is not above the method's own level. The
 * declaration order of ConfigLogging.Level therefore decides which calls pass.
 */
package com.yy.yycloud.bs2.util;

import com.yy.yycloud.bs2.conf.ConfigLogging;

import java.util.logging.Logger;

/**
 * SDK通用日志类
 */
public class Bs2Logger {
    /**
     * 日志显示标签
     */
    private static final String PREFIX_TAG = "BS2SDK";
    /**
     * 标准日志类
     */
    private Logger delegate;
    /**
     * 模块名
     */
    private String name;

    /**
     * Private, so instances come only from forClass.
     */
    private Bs2Logger(Logger delegate, String name) {
        this.delegate = delegate;
        this.name = name;
    }

    /**
     * 构造日志实例前缀信息
     *
     * @return 日志前缀
     */
    private String buildPrefix() {
        // The prefix is rebuilt for every emitted message, and its two trailing spaces separate it
        // from the text.
        return String.format("[%s] [%s]  ", PREFIX_TAG, name);
    }

    /**
     * 构造日志实例
     *
     * @param c 实例
     * @return Bs2Logger
     */
    public static Bs2Logger forClass(Class<?> c) {
        return new Bs2Logger(Logger.getLogger(c.getName()), c.getName());
    }

    /**
     * trace日志
     *
     * @param pattern 输出日志
     * @param args    日志信息
     */
    public void trace(String pattern, Object... args) {
        // The pattern is formatted only after both checks pass, so a suppressed call does no
        // formatting.
        if (ConfigLogging.isEnabled()) {
            if (ConfigLogging.getLevel().ordinal() <= ConfigLogging.Level.TRACE.ordinal()) {
                // Trace, debug and info all reach the delegate at INFO, so the delegate's own
                // level filtering cannot tell them apart.
                delegate.info(buildPrefix() + String.format(pattern, args));
            }
        }
    }

    /**
     * debug日志
     *
     * @param pattern 输出日志
     * @param args    日志信息
     */
    public void debug(String pattern, Object... args) {
        if (ConfigLogging.isEnabled()) {
            if (ConfigLogging.getLevel().ordinal() <= ConfigLogging.Level.DEBUG.ordinal()) {
                delegate.info(buildPrefix() + String.format(pattern, args));
            }
        }
    }

    /**
     * info日志
     *
     * @param pattern 输出日志
     * @param args    日志信息
     */
    public void info(String pattern, Object... args) {
        if (ConfigLogging.isEnabled()) {
            if (ConfigLogging.getLevel().ordinal() <= ConfigLogging.Level.INFO.ordinal()) {
                delegate.info(buildPrefix() + String.format(pattern, args));
            }
        }
    }

    /**
     * warn日志
     *
     * @param pattern 输出日志
     * @param args    日志信息
     */
    public void warn(String pattern, Object... args) {
        if (ConfigLogging.isEnabled()) {
            if (ConfigLogging.getLevel().ordinal() <= ConfigLogging.Level.WARN.ordinal()) {
                // Warn maps to the delegate's WARNING and error to SEVERE.
                delegate.warning(buildPrefix() + String.format(pattern, args));
            }
        }
    }

    /**
     * error日志
     *
     * @param pattern 输出日志
     * @param args    日志信息
     */
    public void error(String pattern, Object... args) {
        if (ConfigLogging.isEnabled()) {
            if (ConfigLogging.getLevel().ordinal() <= ConfigLogging.Level.ERROR.ordinal()) {
                delegate.severe(buildPrefix() + String.format(pattern, args));
            }
        }
    }
}
