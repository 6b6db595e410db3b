/*
 * Describes one part of a split file: the object key, its part number and where the part starts in
 * the original file. Both numbers are primitives, so an untouched instance reports part 0 at
 * offset 0.
 */
package com.yy.yycloud.bs2.model;

public class PartInfo {
    // 文件名
    private String key;
    // 分块号
    private int partNumber;
    // 文件中的偏移量
    private long offset;

    /**
     * 设置文件名
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    /**
     * 返回分块上传的分块号
     */
    public int getPartNumber() {
        return partNumber;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * 返回分块上此块在原文件中的偏移量
     */
    public long getOffset() {
        return offset;
    }
}
