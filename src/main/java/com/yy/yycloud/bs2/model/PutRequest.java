/*
 * Single-request upload naming the bucket and key and supplying an InputStream with its declared
 * length, plus BaseRequest's headers, timeout, signer and resolver.
 */
package com.yy.yycloud.bs2.model;

import java.io.InputStream;

/**
 * 简单上传类,调用者需要在参数里指明文件的key，要写入的流及其长度。
 */
public class PutRequest extends BaseRequest<PutRequest> {
    // 所在bucket
    private String bucket;
    // 对象名
    private String key;
    // 上传文件流
    private InputStream stream;
    // 上传文件的总大小
    private Long contentLength;

    /**
     * 设置上传文件所在bucket
     */
    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public PutRequest withBucket(String bucket) {
        setBucket(bucket);
        return this;
    }

    /**
     * 设置上传文件名
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public PutRequest withKey(String key) {
        setKey(key);
        return this;
    }

    /**
     * 设置上传流
     */
    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getStream() {
        // Returned as stored; nothing here reads, resets or closes the stream.
        return stream;
    }

    public PutRequest withStream(InputStream stream) {
        setStream(stream);
        return this;
    }

    /**
     * 设置上传流的长度
     */
    public void setContentLength(long length) {
        // Once set, the length can't return to null; getContentLength gives null only if this was
        // never called.
        this.contentLength = Long.valueOf(length);
    }

    public Long getContentLength() {
        return contentLength;
    }

    public PutRequest withContentLength(long length) {
        setContentLength(length);
        return this;
    }

}
