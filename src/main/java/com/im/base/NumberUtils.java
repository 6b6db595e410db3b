/*
 * Unsigned helpers: maxUint32 is 4294967295, and setBit(0, 3) returns 8.
 */
package com.im.base;

public class NumberUtils {

    public static long maxUint32() {
        return 0xFFFFFFFFL;
    }

    public static short setBit(short mask, int bit) {
        return (short) (mask | (1 << bit));
    }
}
