/*
 * A plain holder that pairs an int code with a byte array.
 */
package com.yy.pushsvc.protocol;

public class RawPayload {
    public int code;
    public byte[] data;
}
