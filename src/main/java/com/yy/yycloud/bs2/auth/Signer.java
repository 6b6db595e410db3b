/*
 * Computes a signature string from a server key, token and data to sign; each request can carry
 * one.
 */
package com.yy.yycloud.bs2.auth;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;

public interface Signer {
    String sign(String serverKey, String token, String signData) throws BS2ServiceException,BS2ClientException;
}
