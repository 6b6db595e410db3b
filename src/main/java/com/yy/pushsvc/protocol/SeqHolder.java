/*
 * Holds an int sequence value. SERVICE_ID is a shared constant that DefaultSeqHolder uses as its
 * start value.
 */
package com.yy.pushsvc.protocol;

public class SeqHolder {

    public static final int SERVICE_ID = 501;

    private int seq;

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }

}
