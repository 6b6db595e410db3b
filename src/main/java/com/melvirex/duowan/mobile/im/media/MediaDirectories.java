/*
 * Supplies fixed subdirectory names, each with a leading and a trailing slash, that callers append
 * to a root directory.
 */
package com.melvirex.duowan.mobile.im.media;

public class MediaDirectories {
    public static String getPortraitDir() {
        return "/Protrait/";
    }

    public static String getImageDir() {
        return "/Image/";
    }

    public static String getVoiceDir() {
        return "/Voice/";
    }
}
