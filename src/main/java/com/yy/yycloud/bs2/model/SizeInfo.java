/*
 * Holds one size value as a long, 0 until set.
 */
package com.yy.yycloud.bs2.model;

public class SizeInfo {
    private long size;

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

}
