package com.yy.yycloud.bs2.event;

import com.yy.yycloud.bs2.transfer.Persistable;

/**
 * 进度条接口
 */
public interface ProgressListener {
    /**
     * 不做任何处理的监听器
     */
    ProgressListener NO_OP = new NoOpProgressListener();

    /**
     * 进度事件监听
     *
     * @param progressEvent 进度事件
     */
    void onProgress(ProgressEvent progressEvent);

    /**
     * 持久化事件监听
     *
     * @param persistableTransfer 持久化事件类
     */
    void onPersist(Persistable persistableTransfer);

}
