/*
 * Computes a raw HMAC-SHA1 digest of a byte array under a byte-array key, through the standard
 * javax.crypto Mac API.
 */
package com.zalsaza.bs2.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    private static final String ALGORITHM = "HmacSHA1";

    /**
     * Returns the 20-byte digest unencoded; a new Mac is made on each call, so calls share no
     * state.
     */
    public static byte[] hmacSha1(byte[] content, byte[] accessKey) throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec signingKey = new SecretKeySpec(accessKey, ALGORITHM);
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(content);

        return rawHmac;
    }
}
