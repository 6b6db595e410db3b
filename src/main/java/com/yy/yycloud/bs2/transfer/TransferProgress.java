package com.yy.yycloud.bs2.transfer;

/**
 * 传输进度
 */
public interface TransferProgress {

    /**
     * 获取已传输字节数
     *
     * @return 已传输字节数
     */
    long getTransferredBytes();

    /**
     * 获取传输总字节数
     *
     * @return 传输总字节数
     */
    long getTotalBytes();

    /**
     * 获取已传输百分比
     *
     * @return 已传输百分比
     */
    double getPercent();
}
