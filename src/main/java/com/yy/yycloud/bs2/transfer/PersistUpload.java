/*
 * Holds the resumable state of a multipart upload: bucket, key, server upload id, file path and
 * part size. It converts this state to and from a JSON string. serialize writes the JSON by hand
 * with each string quoted by JSONObject.quote, and deserialize parses it back, checks every field
 * and wraps any failure in BS2ClientException. TransferManager.resumeUpload reads the values
 * through the package-private getters to restart the upload under the same id.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.util.Bs2Utils;

import org.json.JSONObject;

/**
 * 分片上传文件持久化
 */
public class PersistUpload implements Persistable {

    /**
     * 上传文件的bucket name
     */
    private String bucket;
    /**
     * 上传文件的key name
     */
    private String key;
    /**
     * sdk请求的uploadId
     */
    private String uploadId;
    /**
     * 文件路径
     */
    private String file;

    /**
     * 上传文件分片的大小
     */
    private long partSize;

    /**
     * Leaves every field unset until deserialize fills them from a saved string.
     */
    public PersistUpload() {
    }

    /**
     * 分片上传持久化
     *
     * @param bucket   桶名
     * @param key      键名
     * @param file     文件
     * @param uploadId 请求ID
     * @param partSize 分片大小
     */
    PersistUpload(String bucket, String key, String file, String uploadId, long partSize) {
        this.bucket = bucket;
        this.key = key;
        this.file = file;
        this.uploadId = uploadId;
        this.partSize = partSize;
    }

    /**
     * 获取bucket
     *
     * @return String
     */
    public String getBucket() {
        return bucket;
    }

    /**
     * 获取key
     *
     * @return String
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取文件路径
     *
     * @return String
     */
    public String getFile() {
        return file;
    }

    /**
     * 获取uploadId
     *
     * @return String
     */
    String getUploadId() {
        return uploadId;
    }

    /**
     * 分片上传大小
     *
     * @return long
     */
    long getPartSize() {
        return partSize;
    }

    /**
     * 序列化分片上传信息
     *
     * @return String
     */
    @Override
    public String serialize() {
        // For example, bucket b, key k, upload id u, file /f and part size 1048576 give
        // {"version":"1.0","bucket":"b","key":"k","uploadId":"u","file":"/f","partSize":1048576}.
        // The version entry is written, but deserialize does not read it.
        String value = String.format("{\"version\":\"1.0\",\"bucket\":%s,\"key\":%s,\"uploadId\":%s,\"file\":%s,\"partSize\":%d}",
                JSONObject.quote(bucket), JSONObject.quote(key), JSONObject.quote(uploadId), JSONObject.quote(file), partSize);
        return value;
    }

    /**
     * 反序列化
     *
     * @param obj
     */
    @Override
    public void deserialize(String obj) {
        try {
            JSONObject jsonObj = new JSONObject(obj);
            // A value of another JSON type fails its cast with ClassCastException, and a missing
            // name makes get throw JSONException; both end in the BS2ClientException below.
            bucket = (String) jsonObj.get("bucket");
            key = (String) jsonObj.get("key");
            uploadId = (String) jsonObj.get("uploadId");
            file = (String) jsonObj.get("file");
            partSize = (Integer) jsonObj.get("partSize");

            // Fields assigned above stay assigned when a check here fails, so the instance is left
            // partly filled after the exception.
            Bs2Utils.requireNonNull(bucket, "bucketname is not setted");
            Bs2Utils.requireNonNull(key, "keyname is not setted");
            Bs2Utils.requireNonNull(uploadId, "uploadId is not setted");
            Bs2Utils.requireNonNull(file, "file is not setted");

            Bs2Utils.requireNotEmpty(bucket, "bucketname can't be empty string");
            Bs2Utils.requireNotEmpty(key, "keyname can't be empty string");
            Bs2Utils.requireNotEmpty(uploadId, "uploadId can't be empty string");
            Bs2Utils.requireNotEmpty(file, "file can't be empty string");

            Bs2Utils.requireNonZero(partSize, "partSize can't be empty string");
        } catch (Exception e) {
            throw new BS2ClientException("deserialize from string error", e);
        }
    }
}
