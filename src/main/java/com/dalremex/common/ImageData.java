/*
 * Mutable holder pairing image bytes with a timestamp and a name; the constructor stores the array
 * reference as given, without copying it.
 */
package com.dalremex.common;

public class ImageData {
    public byte[] bytes;
    public long timestamp;
    public String name;
    public ImageData(byte[] bytes,long timestamp,String name)
    {
        this.bytes=bytes;
        this.timestamp=timestamp;
        this.name=name;
    }

}
