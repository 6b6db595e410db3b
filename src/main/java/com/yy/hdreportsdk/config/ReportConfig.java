/*
 * Per-key report configuration: the constructor fills the inherited BaseConfig fields with
 * defaults, derives a cache name from the key, installs a ConfigHandler and applies the app name.
 */
package com.yy.hdreportsdk.config;

import com.yy.hdreportsdk.inner.BaseConfig;

public class ReportConfig extends BaseConfig {
    private String key;


    public ReportConfig(String key, String appName){
        this.key = key;
        this.appName = appName;
        this.primaryEnabled = false;
        this.secondaryEnabled = false;
        // For example, the key "abcdefghij" gives the cache name "HdReport_cache_v1.abcdefgh".
        this.cacheName = buildKey("HdReport_cache_v1", key);
        this.sdkVersion = "1.0.0";
        this.setConfigHandler(new ConfigHandler(this));
        this.setSdkName("HdReportSDK");
        this.applyAppName(this.appName);
    }

    // Uses the first 8 characters of the key, or the whole key when it is shorter.
    private String buildKey(String prefix, String key){
        try{
            // A null key throws inside the try and stays null, so the result is the prefix
            // followed by ".null".
            key = key.substring(0,8);
        }catch (Exception e){

        }
        return prefix + "." + key;
    }

    @Override
    protected String getKey() {
        return key;
    }
}
