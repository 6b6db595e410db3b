package com.yy.yycloud.bs2.report.model;

/**
 * 单次http请求日志
 */
public class RequestStat {
    //上传事务ID
    public String txRequestId;
    //本次调用ID
    public String bcRequestId;
    //桶名
    public String bucket;
    //key名
    public String key;
    //请求域名
    public String host;
    //实际连接的地址
    public String ip;
    //请求方法
    public String method;
    //请求路径
    public String path;
    //请求参数
    public String query;
    //请求体长度
    public Long bodyLength;
    //开始时间
    public Long startTime;
    //结束时间
    public Long endTime;
    //签名耗时
    public Long signCostTime;
    //请求耗时
    public Long requestCostTime;
    //http返回码
    public String statusCode;
    //错误码
    public String errorCode;
    //错误信息
    public String errorMessage;
}
