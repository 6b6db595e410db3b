/*
 * Holds a named byte payload with a MIME type that has a setter but no getter.
 */
package com.yy.yyconference.data;

public class FileAttachment {
    private String name;
    private byte[] data;
    private String mimeType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDataAsString() {
        // Decodes with the platform default charset; null data gives null.
        return this.data == null ? null : new String(data);
    }
}
