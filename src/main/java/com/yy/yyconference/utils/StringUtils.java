/*
 * Null-safe emptiness checks plus display times for the conversation list. A Date is printed as
 * "yyyy-MM-dd HH:mm:ss" and then re-parsed into a shorter form relative to today.
 */
package com.yy.yyconference.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串与显示时间工具
 */
public class StringUtils {
    private static final String FULL_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Spaces only count as blank.
     */
    public static boolean isBlank(String str) {
        // trim strips every character up to U+0020, so tabs and newlines count as blank too.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 会话列表时间
     */
    public static String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        // The round trip through text drops milliseconds; both steps use the default time zone.
        return toFriendlyTime(new SimpleDateFormat(FULL_TIME_FORMAT).format(date));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为友好显示: 今天 "HH:mm", 昨天 "昨天 HH:mm", 今年 "MM-dd HH:mm",
     * 更早 "yyyy-MM-dd HH:mm"; 无法解析时原样返回.
     */
    public static String toFriendlyTime(String time) {
        Date date;
        try {
            // A new SimpleDateFormat is made for each call, since instances are not thread-safe.
            date = new SimpleDateFormat(FULL_TIME_FORMAT).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        // "Not before today's midnight" also covers future times, which show as HH:mm.
        if (!then.before(today)) {
            return new SimpleDateFormat("HH:mm").format(date);
        } else if (!then.before(yesterday)) {
            // At 10:00, a time of 23:30 on the previous day is before today's midnight but not
            // before the previous one, giving "昨天 23:30".
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            // Only the year is compared, so early in January an item from two days before, in the
            // old year, gets the full form.
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
