/*
 * Immutable pair of an event type and a byte count, delivered through ProgressListener.onProgress.
 * The type is required, while the count is stored unchecked, so it may be zero or negative.
 */
package com.yy.yycloud.bs2.event;

/**
 * 进度条事件
 */
public class ProgressEvent {
    /**
     * 当前事件的类型
     */
    private ProgressEventType eventType;

    /**
     * 已经处理的字节数量
     */
    private long bytesTransferred;

    /**
     * 构造方法
     *
     * @param eventType        事件类型，不可以为 null
     * @param bytesTransferred 已经处理的字节数量
     */
    public ProgressEvent(ProgressEventType eventType, long bytesTransferred) {
        if (eventType == null) {
            throw new IllegalArgumentException("eventType must not be null.");
        }
        this.eventType = eventType;
        this.bytesTransferred = bytesTransferred;
    }

    /**
     * 返回已经处理的字节数量
     *
     * @return 已经处理的字节数量
     */
    public long getBytesTransferred() {
        return bytesTransferred;
    }

    /**
     * 返回当前事件的类型
     *
     * @return 返回当前事件的类型
     */
    public ProgressEventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        // A type printing as X with a count of 1024 renders as "X, bytesTransfered: 1024".
        return eventType + ", bytesTransfered: " + bytesTransferred;
    }

}
