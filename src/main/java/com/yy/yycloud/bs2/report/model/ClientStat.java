package com.yy.yycloud.bs2.report.model;

/**
 * 通用接口调用日志
 */
public class ClientStat {
    //上传事务ID
    public String txRequestId;
    //本次调用ID
    public String bcRequestId;
    //开始时间
    public Long startTime;
    //结束时间
    public Long endTime;
    //域名解析耗时
    public Long resolveCostTime;
    //请求体长度
    public Long bodyLength;
    //错误码
    public String errorCode;
    //错误信息
    public String errorMessage;
    //重试次数
    public Integer tryTimes;
    //http返回码
    public String statusCode;
    //桶名
    public String bucket;
    //key名
    public String key;
    //请求域名
    public String host;
    //请求方法
    public String method;
    //请求路径
    public String path;
    //请求参数
    public String query;
    //最大重试次数
    public Integer maxRetryTimes;
    //解析得到的地址
    public String resolvedHosts;
}
