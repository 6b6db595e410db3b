/*
 * Static helpers for strings, collections, exceptions and hex, shared across the push SDK; several
 * methods are aliases that forward to one another or to NetworkAccessUtil.
 */
package com.yy.pushsvc.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.regex.Pattern;

public class CommonUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * A null throwable gives an empty string; otherwise the result is the full printed trace,
     * causes included.
     */
    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String exceptionToString(Throwable e) {
        return getStackTrace(e);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isValidIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkAccessUtil.isNetworkAvailable(context);
    }

    /**
     * Hex text (two digits a byte, either case) to bytes; a trailing odd digit is ignored.
     */
    public static byte[] unhex(byte[] hex) {
        // Example: the bytes of "0aFf" give hi 0, lo 10, which is 0x0A, then hi 15, lo 15, which
        // is 0xFF, so two bytes in all.
        byte[] out = new byte[hex.length / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex[2 * i], 16);
            int lo = Character.digit(hex[2 * i + 1], 16);
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
