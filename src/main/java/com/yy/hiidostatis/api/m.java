/*
 * Plain holder set through a to d; n prints its toString in every event log line, where unset
 * fields show as "null".
 */
package com.yy.hiidostatis.api;

/**
 * Stats options of one app: a property (app id), app key, channel and device id.
 */
public class m {
    private String appId;
    private String appKey;
    private String from;
    private String deviceId;

    public void a(String appId) {
        this.appId = appId;
    }

    public void b(String appKey) {
        this.appKey = appKey;
    }

    public void c(String from) {
        this.from = from;
    }

    public void d(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // The order is fixed: appId, appKey, from, deviceId.
        return "appId=" + appId + " appKey=" + appKey + " from=" + from + " deviceId=" + deviceId;
    }
}
