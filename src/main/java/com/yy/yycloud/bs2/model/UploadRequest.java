/*
 * Upload request that takes its data either as an InputStream with a declared length or as a File,
 * plus a part size, a multipart flag and a progress listener. Every setter has a with* twin
 * returning this, so one chain builds a request, e.g. new
 * UploadRequest().withBucket(b).withKey(k).withFile(f).withMultipart(true).
 */
package com.yy.yycloud.bs2.model;

import com.yy.yycloud.bs2.event.ProgressListener;

import java.io.File;
import java.io.InputStream;

/**
 * 包含简单文件上传请求。
 */
public class UploadRequest extends BaseRequest<UploadRequest> {

    private String bucket;
    // 对象名
    private String key;
    private InputStream stream;
    /**
     * The boxed lengths stay null until their setters run; those setters take primitives, so
     * neither can be reset to null later.
     */
    private Long contentLength;
    private Long partSize;

    /**
     * Kept apart from stream; this class does not check that only one of file or stream is set.
     */
    private File file;
    private boolean multipart;

    /**
     * Defaults to NO_OP so a listener exists even when none is supplied; setListener(null)
     * replaces it with null.
     */
    private ProgressListener listener = ProgressListener.NO_OP;

    /**
     * 设置上传文件所在bucket
     */
    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public UploadRequest withBucket(String bucket) {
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

    public UploadRequest withKey(String key) {
        setKey(key);
        return this;
    }

    /**
     * 设置上传 InputStream
     */
    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getStream() {
        return stream;
    }

    public UploadRequest withStream(InputStream stream) {
        setStream(stream);
        return this;
    }

    /**
     * 设置写入 InputStream 的长度
     */
    public void setContentLength(long length) {
        this.contentLength = Long.valueOf(length);
    }

    public Long getContentLength() {
        return contentLength;
    }

    public UploadRequest withContentLength(long length) {
        setContentLength(length);
        return this;
    }

    /**
     * 设置上传 File 的分块大小
     */
    public void setPartSize(long partSize) {
        // No lower or upper bound is checked; the value is stored as given.
        this.partSize = Long.valueOf(partSize);
    }

    public Long getPartSize() {
        return partSize;
    }

    public UploadRequest withPartSize(long partSize) {
        setPartSize(partSize);
        return this;
    }

    /**
     * File to upload.
     */
    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public UploadRequest withFile(File file) {
        setFile(file);
        return this;
    }

    /**
     * 设置上传事件监听器
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public ProgressListener getListener() {
        return listener;
    }

    public UploadRequest withListener(ProgressListener listener) {
        setListener(listener);
        return this;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public UploadRequest withMultipart(boolean multipart) {
        setMultipart(multipart);
        return this;
    }

}
