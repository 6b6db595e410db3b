/*
 * Plain holders of the values the SDK is started with: the app set-up and an optional login.
 */
package com.privonix.a;

/**
 * What the signal SDK is started with (IProtoMgr.init).
 */
public class a {

    /**
     * The SDK's set-up: b is the app id.
     */
    public static class a_2 {
        public int b;

        public a_2(int appId) {
            // PlatformManager.init passes this value to setAppId.
            b = appId;
        }
    }

    /**
     * A login to send as soon as the SDK is up: c the account type, d the account, e the
     * password, f the ticket.
     */
    public static class b {
        public int c;
        public String d;
        public String e;
        public String f;
    }
}
