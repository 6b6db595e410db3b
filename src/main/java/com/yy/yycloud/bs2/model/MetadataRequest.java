/*
 * Request for an object's metadata, identified by bucket and key, optionally with the upload id
 * and total size of a chunked or resumable upload; each with* setter returns this so calls chain.
 */
package com.yy.yycloud.bs2.model;

/**
 * 获取meta信息请求。
 */
public class MetadataRequest extends BaseRequest<MetadataRequest> {
    // 所在bucket
    private String bucket;
    // 对象名
    private String key;
    // 分块或断点上传的token
    private String uploadId;
    // 上传文件的总大小
    private Long size;

    /**
     * 设置文件所在bucket
     */
    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public MetadataRequest withBucket(String bucket) {
        setBucket(bucket);
        return this;
    }

    /**
     * 设置文件名
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public MetadataRequest withKey(String key) {
        setKey(key);
        return this;
    }

    /**
     * 设置上传token
     */
    public void setUploadId(String id) {
        this.uploadId = id;
    }

    public String getUploadId() {
        return uploadId;
    }

    public MetadataRequest withUploadId(String id) {
        setUploadId(id);
        return this;
    }

    /**
     * 设置文件大小
     */
    public void setSize(long size) {
        // Autoboxes into the Long field; since the setter takes a primitive, size moves from null
        // to a value and can't be reset to null.
        this.size = size;
    }

    public Long getSize() {
        // Null when setSize was never called, so unboxing it straight into a long would throw
        // NullPointerException.
        return size;
    }

    public MetadataRequest withSize(long size) {
        setSize(size);
        return this;
    }
}
