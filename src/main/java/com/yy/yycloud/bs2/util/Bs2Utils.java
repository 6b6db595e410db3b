package com.yy.yycloud.bs2.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * SDK通用工具类
 */
public class Bs2Utils {
    /**
     * 验证对象非空
     *
     * @param o   对象
     * @param msg 异常信息
     */
    public static void requireNonNull(Object o, String msg) {
        // Throws IllegalArgumentException rather than NullPointerException.
        if (o == null) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * 验证字符串非空
     *
     * @param s   字符串
     * @param msg 异常信息
     */
    public static void requireNotEmpty(String s, String msg) {
        // s must be non-null; callers run requireNonNull first.
        if (s.length() == 0) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * 验证数值不为0
     *
     * @param val 数值
     * @param msg 异常信息
     */
    public static void requireNonZero(Long val, String msg) {
        // val is unboxed here, so a null val throws NullPointerException; check for null first.
        if (val == 0) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * 拷贝map
     *
     * @param src 源集合数据
     * @return 拷贝后数据
     */
    public static Map<String, String> copyMap(Map<String, String> src) {
        // Shallow copy: later changes to src are not seen by the result.
        return src == null ? null : new HashMap<String, String>(src);
    }

    /**
     * 打印堆栈
     *
     * @param t 异常
     * @return 堆栈信息
     */
    public static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            t.printStackTrace(pw);
            return sw.toString();
        } finally {
            // Closed in finally, so the writer is released even if printing throws.
            pw.close();
        }
    }

    /**
     * 连接字符串
     *
     * @param separator 分割符号
     * @param values    字符串列表
     * @return String result
     */
    public static String joinStrings(String separator, List<String> values) {
        String result = "";
        for (String value : values) {
            result += value + separator;
        }
        // Drops the trailing separator: ["a","b"] with "," builds "a,b," and returns "a,b".
        return values.isEmpty() ? result : result.substring(0, result.length() - separator.length());
    }

    /**
     * 生成随机字符串
     *
     * @return String
     */
    public static String randomId() {
        // The minus sign is stripped, so the result is digits only, at most 19 of them; uniqueness
        // is not guaranteed.
        return String.valueOf(new Random().nextLong()).replace("-", "");
    }

}
