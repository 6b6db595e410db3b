/*
 * Holds a single data-center name; unlike the other requests it does not extend BaseRequest.
 */
package com.yy.yycloud.bs2.model;

public class NameRequest {
    // 用户数据中心名字
    private String name;


    /**
     * 设置数据中心名字
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
