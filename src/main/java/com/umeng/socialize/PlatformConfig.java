// Plain stand-in for the Umeng share SDK (not served on Maven Central): only what ShareHelper
// calls. Platform keys are kept, nothing is registered anywhere.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId;
    static String qqId;

    /**
     * Only the app id is kept; the secret is not stored.
     */
    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    /**
     * Only the app id is kept in qqId; appKey is not stored.
     */
    public static void setQQZone(String appId, String appKey) {
        qqId = appId;
    }
}
