/*
 * Statistics reporting is always on, with no setter to turn it off.
 */
package com.yy.yycloud.bs2.conf;

/**
 * Sdk统计上报开关
 */
public class ReportSwitch {
    //是否上报统计
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
