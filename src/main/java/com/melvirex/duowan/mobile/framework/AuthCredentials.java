package com.melvirex.duowan.mobile.framework;

/**
 * "Authorization" header authentication credentials.
 */
public abstract class AuthCredentials {

    /**
     * Authentication user name.
     */
    public final String userName;

    /**
     * Authentication user password.
     */
    public final String password;

    /**
     * @param userName user name.
     * @param password user password.
     */
    public AuthCredentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * Readable representation.
     *
     * @return "Proxy-Authorization" line.
     */
    public abstract String getHeaderLine();

    /**
     * Header name-value pair.
     *
     * @return [name, value]
     */
    public abstract String[] getHeaderPair();
}
