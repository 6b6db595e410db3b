/*
 * Unchecked exception for SDK upload and download failures, carrying a mutable retryable flag that
 * callers read to decide whether to retry; BS2ServiceException extends it.
 */
package com.yy.yycloud.bs2;

/**
 * 在使用 SDK 上传下载时发生错误，会抛出此异常。
 * isRetryable() 可以判断是否可以重试。
 */
public class BS2ClientException extends RuntimeException {

    private static final long serialVersionUID = 1640866180814519883L;

    /**
     * Starts true, so every instance, subclasses included, counts as retryable until
     * setRetryable(false) is called.
     */
    private boolean retryable = true;

    public BS2ClientException(String message) {
        super(message);
    }

    public BS2ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public BS2ClientException(Throwable cause) {
        super(cause);
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }
}
