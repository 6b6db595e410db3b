/*
 * Computes MD5 digests of strings and files and renders them as lower-case hex. A fresh
 * MessageDigest is taken per call, so no digest state is shared between threads.
 */
package com.melvirex.duowan.mobile.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this wraps a checked
            // exception that is not expected to occur.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            // Each byte yields two nibbles, high first; the mask drops sign extension, so byte -1
            // gives "ff" and 0x0A gives "0a".
            sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of text. */
    public static String md5(String text) {
        return hex(digest().digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /** Lower-case hex MD5 of the file's content, null when it can not be read. */
    public static String getFileMd5(String path) {
        MessageDigest md = digest();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // The file is streamed in 8 KB chunks, so large files are hashed without loading them
            // whole.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            Logger2.error(Md5Utils.class, "getFileMd5 %s failed: %s", path, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // already read what we need
                }
            }
        }
    }
}
