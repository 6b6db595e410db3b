/*
 * Basic authentication credentials whose header value is computed once in the constructor, so the
 * getters return the same text every time.
 */
package com.melvirex.duowan.mobile.framework;

import com.melvirex.duowan.mobile.utils.Base64;

public class BasicAuthCredentials extends AuthCredentials {

    private static final String AUTH_HEADER_NAME = "Authorization";
    private static final String BASIC_FORMAT = "Basic %s";
    private static final String PROXY_AUTH_FORMAT = "Proxy-Authorization: %s";
    private final String authValue;

    public BasicAuthCredentials(String userName, String password) {
        super(userName, password);

        // Example: user "u" and password "p" become "u:p", which is base64-encoded and prefixed
        // with "Basic ". getBytes uses the platform default charset.
        authValue = String.format(BASIC_FORMAT, Base64.encode((userName + ":" + password).getBytes()));
    }

    @Override
    public String getHeaderLine() {
        // The line form is labelled Proxy-Authorization, while getHeaderPair uses Authorization;
        // both carry the same value.
        return String.format(PROXY_AUTH_FORMAT, authValue);
    }

    @Override
    public String[] getHeaderPair() {
        return new String[]{AUTH_HEADER_NAME, authValue};
    }
}
