/*
 * Holds fixed storage host names for general, upload and download traffic, and port 80.
 */
package com.zalsaza.bs2.util;

public class Bs2Constants {
    public static final String HOST = "storage.example";
    public static final String UPLOAD_HOST = "upload.storage.example";
    public static final String DOWNLOAD_HOST ="download.storage.example";

    public static final int PORT = 80;
}
