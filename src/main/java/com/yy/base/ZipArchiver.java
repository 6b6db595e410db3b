/*
 * Writes one or more source files into a single zip archive at the destination path, each file as
 * its own entry. The constructors or setters set the sources and the destination, which are read
 * only when compress runs.
 */
package com.yy.base;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipArchiver
{
    private String[] sources;
    private String destination;
    /**
     * Used as the size of the copy buffer and of the buffered stream that wraps each source.
     */
    private static final int BUFFER_SIZE = 2048;

    public ZipArchiver(String source, String dest){
        sources = new String[]{source};
        destination = dest;
    }

    public ZipArchiver(String[] sources, String dest){
        this.sources = sources;
        destination = dest;
    }

    public void setSources(String[] src){
        sources = src;
    }

    public void setSource(String src){
        sources = new String[]{src};
    }

    public void setDestination(String dest){
        destination = dest;
    }

    public void compress(){
        try{
            FileOutputStream fos = new FileOutputStream(destination);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
            byte[] data = new byte[BUFFER_SIZE];

            // Each source is copied in chunks of up to 2048 bytes; a 5000-byte file takes reads of
            // 2048, 2048 and 904.
            for (int i = 0; i < sources.length; i++){
                Log.v("Compress", "Adding: " + sources[i]);
                FileInputStream fi = new FileInputStream(sources[i]);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
                // The directory part is dropped, so "/sdcard/logs/a.txt" becomes entry "a.txt". A
                // second source with the same base name makes putNextEntry throw, which ends
                // compression.
                ZipEntry entry = new ZipEntry(sources[i].substring(sources[i].lastIndexOf("/") + 1));
                zos.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1){
                    zos.write(data, 0, count);
                }
                origin.close();
            }
            zos.close();
        }catch (Exception e){
            // Any failure, such as a missing source, is only printed, and the caller gets no
            // signal.
            e.printStackTrace();
        }
    }
}
