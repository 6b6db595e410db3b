/*
 * Holds a user token string; it does not extend BaseRequest and has no chaining setter.
 */
package com.yy.yycloud.bs2.model;

public class TokenRequest {
    // 用户token
    private String token;

    /**
     * 设置token信息
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
