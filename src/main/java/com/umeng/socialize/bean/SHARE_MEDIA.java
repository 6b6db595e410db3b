// Plain stand-in for the Umeng share SDK (not served on Maven Central): the platforms ShareHelper
// names.
package com.umeng.socialize.bean;

/**
 * ShareAction.setPlatform takes one of these, and its name appears in the share log.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
