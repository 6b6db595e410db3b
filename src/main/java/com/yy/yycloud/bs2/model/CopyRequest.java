/*
 * Request naming the source of a copy by bucket and key, alongside BaseRequest's headers,
 * parameters, signer and resolver; both fields start null and each with* setter returns this for
 * chaining.
 */
package com.yy.yycloud.bs2.model;

public class CopyRequest extends BaseRequest<CopyRequest> {
    // copy源所在bucket
    private String sourceBucket;
    // copy源所的文件名
    private String sourceKey;

    /**
     * 设置copy源所在bucket
     */
    public void setSourceBucket(String sourceBucket) {
        this.sourceBucket = sourceBucket;
    }

    public String getSourceBucket() {
        return sourceBucket;
    }

    public CopyRequest withSourceBucket(String sourceBucket) {
        setSourceBucket(sourceBucket);
        return this;
    }

    /**
     * 设置copy源所在文件名
     */
    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public CopyRequest withSourceKey(String sourceKey) {
        setSourceKey(sourceKey);
        return this;
    }
}
