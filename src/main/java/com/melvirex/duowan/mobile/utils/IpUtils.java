/*
 * Turns raw address bytes into text; each byte is masked with 0xFF so negative bytes read as 0 to
 * 255.
 */
package com.melvirex.duowan.mobile.utils;

public class IpUtils {

    /**
     * Dotted text of an IPv4 address ("10.0.0.1"); other lengths as colon-separated hex pairs.
     */
    public static String toIpString(byte[] address) {
        StringBuilder sb = new StringBuilder();
        if (address.length == 4) {
            for (int i = 0; i < 4; i++) {
                if (i > 0) {
                    sb.append('.');
                }
                sb.append(address[i] & 0xFF);
            }
        } else {
            // Bytes pair big-endian into groups printed without leading zeros; a 3-byte input
            // {0x00, 0x01, 0x0A} gives "1:a00", the odd last byte taking a zero low byte.
            for (int i = 0; i < address.length; i += 2) {
                if (i > 0) {
                    sb.append(':');
                }
                int hi = address[i] & 0xFF;
                int lo = i + 1 < address.length ? address[i + 1] & 0xFF : 0;
                sb.append(Integer.toHexString((hi << 8) | lo));
            }
        }
        return sb.toString();
    }
}
