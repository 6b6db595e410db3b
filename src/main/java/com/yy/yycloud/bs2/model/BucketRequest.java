/*
 * Request naming a bucket, an object key and a region on top of the common BaseRequest options;
 * all three start null and each with* setter returns this for chaining.
 */
package com.yy.yycloud.bs2.model;

public class BucketRequest extends BaseRequest<BucketRequest> {

    private String bucket;
    // 对象名
    private String key;
    private String region;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public BucketRequest withBucket(String bucket) {
        setBucket(bucket);
        return this;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public BucketRequest withKey(String key) {
        setKey(key);
        return this;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        // Returned as stored; no check or default region is applied here.
        return region;
    }

    public BucketRequest withRegion(String region) {
        setRegion(region);
        return this;
    }
}
