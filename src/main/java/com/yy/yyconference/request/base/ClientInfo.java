/*
 * Extends the base identity with device details (platform, app and OS version, device) and gathers
 * them, with the login fields, into a params map keyed by snake_case names.
 */
package com.yy.yyconference.request.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端信息类，输出手机、网关需要的参数
 *
 */
public class ClientInfo extends BaseRequest {

    // 手机平台
    protected long platform;
    // app版本
    protected String appVer;
    // os版本
    protected String osVer;
    // 手机制造商或型号
    protected String device;

    // 客户端参数值
    protected Map<String, Object> params = new HashMap<>();


    public ClientInfo(long uid, String lgToken, long lgTokenTs,  long platform,
                      String appVer, String osVer, String device) {
        super(uid, lgToken, lgTokenTs);

        this.platform = platform;
        this.appVer = appVer;
        this.osVer = osVer;
        this.device = device;

        // params is filled once here; the setters below change only the fields, so params keeps
        // the constructor's values. HashMap accepts nulls, so a null lgToken is stored as a null
        // value.
        params.put("uid", uid);
        params.put("lgtoken_ts", lgTokenTs);
        params.put("platform", platform);
        params.put("lgtoken", lgToken);
        params.put("app_ver", appVer);
        params.put("os_ver", osVer);
        params.put("device", device);

    }

    public long getPlatform() {
        return platform;
    }

    public void setPlatform(long platform) {
        this.platform = platform;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }


}
