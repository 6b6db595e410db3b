/*
 * Holds the etag from a finished upload, whether single put or multipart.
 */
package com.yy.yycloud.bs2.transfer.result;

/**
 * 上传结果类
 */
public class UploadResult {

    private String etag;

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }
}
