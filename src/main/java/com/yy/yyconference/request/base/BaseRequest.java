/*
 * Holds the identity every request carries (session id, user id, login token and its timestamp)
 * and chooses the gateway base URL. -1 and null mark unset values, and subclasses test for them
 * before writing fields into JSON.
 */
package com.yy.yyconference.request.base;

import com.yy.yyconference.YYConferenceApplication;

public class BaseRequest {

    /**
     * 判断debug环境和release环境使用的网关地址不同
     */
    private String prodBaseUrl = "https://gateway.example:443/";
    private String testBaseUrl = "https://gateway-test.example:443/";

    // 默认session
    private String sessionId = "YOUR_SESSION_ID";

    // 用户id
    protected long uid;
    // 登录token
    protected String lgToken;
    // 登录token时间戳
    protected long lgTokenTs;

    final int sentinel = -1;

    public BaseRequest() {

        // -1 and null are the unset markers that RoutingContext.populateJson skips.
        this.uid = -1;
        this.lgToken = null;
        this.lgTokenTs = -1;

    }

    public BaseRequest(long uid, String lgToken, long lgTokenTs) {
        this.uid = uid;
        this.lgToken = lgToken;
        this.lgTokenTs = lgTokenTs;
    }

    public BaseRequest(String sessionId) {
        // Only the session id is set here; uid and lgTokenTs keep Java's default 0, not -1, so
        // populateJson would write uid 0 and lgTokenTS 0.
        this.sessionId = sessionId;
    }

    public String getBaseUrl() {

        // The static flag is read on each call, so a URL built before the flag changes keeps the
        // old gateway.
        if (YYConferenceApplication.mIsDebugEnvironment) {
            return testBaseUrl;
        } else {
            return prodBaseUrl;
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return this.uid;
    }

    public void setLgToken(String lgToken) {
        this.lgToken = lgToken;
    }

    public String getLgToken() {
        return this.lgToken;
    }

    public void setLgTokenTs(long lgTokenTs) {
        this.lgTokenTs = lgTokenTs;
    }

    public long getLgTokenTs() {
        return this.lgTokenTs;
    }

}
