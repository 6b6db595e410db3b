package com.yy.yycloud.bs2.transfer;

/**
 * 执行上传任务
 */
public interface Transfer {
    /**
     * 上传状态
     */
    enum TransferState {
        //等待传输
        Waiting,
        //正在传输
        InProgress,
        //传输完成
        Completed,
        //传输取消
        Canceled,
        //传输失败
        Failed
    }

    /**
     * 获取传输状态
     *
     * @return 传输状态
     */
    TransferState getState();

    /**
     * 获取传输进度
     *
     * @return 传输进度
     */
    TransferProgress getProgress();

    /**
     * 检查传输是否完成
     *
     * @return true:完成 false:未完成
     */
    boolean isFinished();
}
