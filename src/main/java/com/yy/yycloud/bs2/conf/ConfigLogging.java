/*
 * Read-only logging settings: output is on and the threshold is INFO, and nothing here changes
 * them.
 */
package com.yy.yycloud.bs2.conf;

/**
 * SDK日志配置
 */
public class ConfigLogging {
    /**
     * 日志级别，按严重程度从低到高排列
     */
    public enum Level {
        TRACE, DEBUG, INFO, WARN, ERROR
    }

    //是否输出日志
    private static boolean enabled = true;
    //最低输出级别
    private static Level level = Level.INFO;

    public static boolean isEnabled() {
        return enabled;
    }

    public static Level getLevel() {
        return level;
    }
}
