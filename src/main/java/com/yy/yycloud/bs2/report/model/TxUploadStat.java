package com.yy.yycloud.bs2.report.model;

/**
 * 分片上传信息日志
 */
public class TxUploadStat {
	//要上传的文件路径
	public String file;
	//任务ID
	public Long taskId;
	//分片上传开始时间
	public Long startTime;
	//分片上传结束时间
	public Long endTime;
	//文件总大小
	public String sizeTotal;
	//已经上传大小
	public String uploadedBytes;
	//文件偏移
	public String fileOffset;
	//读文件耗时
	public Integer readCost;
	//线程等待耗时
	public Long waitCost;
	//文件分片大小
	public Integer partSize;
	//分片上传线程数
	public Long threads;
	//分片数量
	public Long partCount;
	//重试次数
	public Integer retries;
	//发送耗时
	public Long sendCost;
	//文件上传耗时
	public Integer uploadBytes;
	//整体上传耗时
	public Long totalCost;
	//单分片耗时
	public Long chunkCost;
	//错误码
	public Long errCode;
	//错误信息
	public Long errMessage;
	//桶名
	public Long bucket;
	//key名
	public Integer key;
	//结果返回码
	public String status;
}
