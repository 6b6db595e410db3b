/*
 * Static helpers around the system clock: getTimeStamp and getCurrentTime both return epoch
 * milliseconds, and the two string methods return the current local time as 14 digits in the
 * device's default time zone.
 */
package com.yy.yyconference.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具, 用于生成头像/LOGO等上传文件名中的时间部分
 */
public class TimeUtils {

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间, 格式 yyyyMMddHHmmss
     */
    public static String getCurrentTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String currentTimeString() {
        return getCurrentTimeString();
    }
}
