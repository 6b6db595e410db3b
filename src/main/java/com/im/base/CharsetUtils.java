/*
 * Re-encodes a string by converting it to bytes in one charset and decoding them with the same
 * charset, so for well-formed text the result holds the same characters. A null argument throws
 * NullPointerException, and null is returned only when the charset is unsupported.
 */
package com.im.base;

import java.io.UnsupportedEncodingException;

public class CharsetUtils {

    public static String toUTF8(String ucsdate) {
        String value_utf8 = null;
        try {
            value_utf8 = new String(ucsdate.getBytes("utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value_utf8;
    }
    public static String toUTF16(String ucsdate) {
        String value_utf16 = null;
        try {
            value_utf16 = new String(ucsdate.getBytes("utf-16LE"), "utf-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value_utf16;
    }
}
