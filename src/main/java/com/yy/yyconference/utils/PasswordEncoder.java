/*
 * Turns a string into the hex MD5 of its UTF-8 bytes. It rethrows the checked algorithm and
 * encoding exceptions as IllegalStateException, because every Java platform must support MD5 and
 * UTF-8.
 */
package com.yy.yyconference.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码及会话标识的摘要: UTF-8 字节的 MD5, 32 位小写十六进制
 */
public class PasswordEncoder {

    public static String encode(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Gives the same value as FileUtils.toCacheKey for the same string.
            return Sha256Utils.bytesToHex(md.digest(str.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
