/*
 * Mutable snapshot of a transfer: its URL, the bytes downloaded so far, the total bytes and an
 * opaque caller tag. copy makes a field-by-field duplicate, and getPercent derives a whole-number
 * percentage.
 */
package com.melvirex.duowan.mobile.httpservice;

public class HttpProgress implements Cloneable {

    public String url;
    public long downloadedBytes;
    public long totalBytes;
    public Object tag;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy instead of Object.clone, so it never throws and tag is shared by
        // reference.
        return copy();
    }

    public int getPercent() {
        // Returns 0 when the total is zero or negative, or when downloaded is negative. Otherwise
        // the result is truncated: 512 of 2048 gives 25, 2047 of 2048 gives 99, and downloaded
        // above total gives more than 100.
        return downloadedBytes >= 0 && totalBytes > 0 ? (int) (((float) downloadedBytes) / totalBytes * 100) : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HttpProgress: ").append(url);
        sb.append(String.format(", [total = %d, ", totalBytes));
        sb.append(String.format(", downloadBytes = %d, ", downloadedBytes));
        sb.append(String.format(", progress = %d]", getPercent()));
        return sb.toString();
    }

    public HttpProgress copy() {
        HttpProgress progress = new HttpProgress();
        progress.tag = tag;
        progress.url = url;
        progress.totalBytes = totalBytes;
        progress.downloadedBytes = downloadedBytes;
        return progress;
    }
}
