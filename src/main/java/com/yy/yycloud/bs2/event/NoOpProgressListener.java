/*
 * Listener whose two callbacks do nothing; ProgressListener.NO_OP exposes a shared instance for
 * callers that must pass a non-null listener.
 */
package com.yy.yycloud.bs2.event;

import com.yy.yycloud.bs2.transfer.Persistable;

final class NoOpProgressListener implements ProgressListener {
    /**
     * 进度事件监听
     *
     * @param progressEvent 进度事件类
     */
    @Override
    public void onProgress(ProgressEvent progressEvent) {
    }

    /**
     * 持久化事件监听
     *
     * @param persistableTransfer 持久化事件类
     */
    @Override
    public void onPersist(Persistable persistableTransfer) {
    }
}
