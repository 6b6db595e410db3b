package com.yy.yycloud.bs2.report.model;

/**
 * 通用接口调用日志
 */
public class ClientStat {
    //请求ID
    public String requestId;
    //用户ID
    public String userId;
    //开始时间
    public Long startTime;
    //结束时间
    public Long endTime;
    //请求执行时间
    public String costTime;
    //上传文件大小
    public String fileSize;
    //错误码
    public String errorCode;
    //错误信息
    public String errorMessage;
    //重试次数
    public String retryCount;
    //是否成功
    public Long status;
    //应用ID
    public String appId;
    //应用版本
    public String appVersion;
    //设备id
    public Long deviceId;
    //网络类型
    public String networkType;
    //平台
    public String platform;
    //系统版本信息
    public Integer sysVersion;
    //sdk版本信息
    public Integer sdkVersion;
    //用户设备
    public String clientIp;
}
