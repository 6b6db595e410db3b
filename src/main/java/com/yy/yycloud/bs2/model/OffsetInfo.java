/*
 * Result holder pairing the file offset confirmed after a part is reported with the etag returned
 * for it; offset is 0 until set.
 */
package com.yy.yycloud.bs2.model;

public class OffsetInfo {
    // 文件对当前分块数据汇报确认后新的偏移量
    private long offset;
    // 当前分块数据汇报确认以后返回的etag
    private String etag;

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * 返回数据确认以后新的etag
     */
    public String getEtag() {
        return etag;
    }

}
