/*
 * Holds the SDK version string as one compile-time constant.
 */
package com.yy.yycloud.bs2;

public class VersionInfo {
    public static final String VERSION = "1.0.1";
}
