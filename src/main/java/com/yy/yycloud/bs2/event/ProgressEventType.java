package com.yy.yycloud.bs2.event;

/**
 * 进度事件类型
 */
public enum ProgressEventType {
    /**
     * 上传开始
     */
    TRANSFER_STARTED_EVENT,
    /**
     * 一个分片开始上传
     */
    TRANSFER_PART_STARTED_EVENT,
    /**
     * 一个分片上传完成
     */
    TRANSFER_PART_COMPLETED_EVENT,
    /**
     * 上传完成
     */
    TRANSFER_COMPLETED_EVENT,
    /**
     * 上传失败
     */
    TRANSFER_FAILED_EVENT,
    /**
     * 上传取消
     */
    TRANSFER_CANCELED_EVENT
}
