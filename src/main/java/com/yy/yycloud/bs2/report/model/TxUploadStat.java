package com.yy.yycloud.bs2.report.model;

/**
 * 分片上传信息日志
 */
public class TxUploadStat {
	//要上传的文件路径
	public String file;
	//任务ID
	public String taskId;
	//分片上传开始时间
	public Long startTime;
	//分片上传结束时间
	public Long endTime;
	//文件总大小
	public Long sizeTotal;
	//已经上传大小
	public Long uploadedBytes;
	//文件偏移
	public Long fileOffset;
	//读文件耗时
	public Long readCost;
	//线程等待耗时
	public Long waitCost;
	//文件分片大小
	public Long partSize;
	//分片上传线程数
	public Integer threads;
	//分片数量
	public Integer partCount;
	//重试次数
	public Integer retries;
	//发送耗时
	public Long sendCost;
	//文件上传耗时
	public long uploadBytes;
	//整体上传耗时
	public Long totalCost;
	//单分片耗时
	public Long chunkCost;
	//错误码
	public Integer errCode;
	//错误信息
	public String errMessage;
	//桶名
	public String bucket;
	//key名
	public String key;
	//结果返回码
	public Integer status;
}
