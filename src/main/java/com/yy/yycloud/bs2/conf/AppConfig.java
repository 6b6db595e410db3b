/*
 * Holds process-wide app identity and network values in static fields that StatReporter reads on
 * every report and attaches as common fields. The setters overwrite without any check, so a value
 * read before its setter has run is null.
 */
package com.yy.yycloud.bs2.conf;

/**
 * Sdk上报参数
 */
public class AppConfig {
    //appID
    private static String appId;
    //app版本信息
    private static String appVersion;
    //用户设备编号
    private static String deviceId;
    //网络类型状态
    private static Integer network;

    /**
     * 设置appId
     * @param appId
     */
    public static void setAppId(String appId) {
        AppConfig.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * 设置appVersion
     * @param appVersion
     */
    public static void setAppVersion(String appVersion) {
        AppConfig.appVersion = appVersion;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * 设置设备编号
     * @param deviceId
     */
    public static void setDeviceId(String deviceId) {
        AppConfig.deviceId = deviceId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置网络状态
     * @param network
     */
    public static void setNetwork(int network) {
        // The int is boxed into the Integer field. Until this is called, the getter returns null
        // and reports leave out the network key.
        AppConfig.network = network;
    }

    public static Integer getNetwork() {
        return network;
    }
}
