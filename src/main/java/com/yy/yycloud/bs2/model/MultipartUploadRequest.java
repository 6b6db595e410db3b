/*
 * Request carrying one part of a multipart upload: target bucket and key, the upload id that ties
 * the parts together, the part number, an InputStream with the part's bytes and that part's
 * length. The numeric fields are boxed and stay null until set, so their getters return null for
 * values never supplied.
 */
package com.yy.yycloud.bs2.model;

import java.io.InputStream;

/**
 * 分块上传请求。
 */
public class MultipartUploadRequest extends BaseRequest<MultipartUploadRequest> {

    /**
     * Null until setBucket or withBucket; no default bucket is applied here.
     */
    private String bucket;
    // 对象名
    private String key;
    // 上传的id
    private String uploadId;
    // 上传块的编号
    private Integer partNumber;
    // 上传块的内容
    private InputStream stream;
    // 上传块的长度
    private Long partSize;

    /**
     * 设置上传文件所在bucket
     */
    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public MultipartUploadRequest withBucket(String bucket) {
        setBucket(bucket);
        return this;
    }

    /**
     * 设置当前上传文件
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public MultipartUploadRequest withKey(String key) {
        setKey(key);
        return this;
    }

    /**
     * 设置上传文件的id
     */
    public void setUploadId(String id) {
        this.uploadId = id;
    }

    public String getUploadId() {
        return uploadId;
    }

    public MultipartUploadRequest withUploadId(String id) {
        setUploadId(id);
        return this;
    }

    /**
     * 设置当前上传块的编号
     */
    public void setPartNumber(int number) {
        // No range check is done, so zero or negative part numbers are stored as given.
        this.partNumber = Integer.valueOf(number);
    }

    public Integer getPartNumber() {
        return partNumber;
    }

    public MultipartUploadRequest withPartNumber(int number) {
        setPartNumber(number);
        return this;
    }

    /**
     * 设置当前要上传的块的数据流
     */
    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getStream()
    {
        // Returned as stored; this request never reads, resets or closes the stream.
        return stream;
    }

    public MultipartUploadRequest withStream(InputStream stream) {
        setStream(stream);
        return this;
    }

    /**
     * 设置当前分块的数据长度
     */
    public void setPartSize(long partSize) {
        // Stored as given, with no check against how many bytes the stream actually holds.
        this.partSize = Long.valueOf(partSize);
    }

    public Long getPartSize() {
        return partSize;
    }

    public MultipartUploadRequest withPartSize(long partSize) {
        setPartSize(partSize);
        return this;
    }

}
