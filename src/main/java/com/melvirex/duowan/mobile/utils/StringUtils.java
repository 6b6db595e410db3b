/*
 * String checks: emptiness with null counted as empty, null-safe equality, and strict dotted IPv4
 * validation.
 */
package com.melvirex.duowan.mobile.utils;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isIpAddress(String host) {
        return host != null && IPV4.matcher(host).matches();
    }
}
