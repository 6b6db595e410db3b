/*
 * Gathers every regular-file path under a directory, depth first, and hands the whole list to
 * ZipArchiver to write one archive.
 */
package com.yy.pushsvc.util;

import com.yy.base.ZipArchiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Zips every file under a directory (entries by file name) into one archive.
 */
public class ZipUtil {

    public static void zip(String dir, String zipPath) {
        List<String> files = new ArrayList<String>();
        collect(new File(dir), files);
        new ZipArchiver(files.toArray(new String[files.size()]), zipPath).compress();
    }

    /**
     * A missing or unreadable directory gives no entries rather than an error, so an empty list
     * can reach the archiver.
     */
    private static void collect(File f, List<String> out) {
        File[] children = f.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            if (c.isDirectory()) {
                collect(c, out);
            } else {
                out.add(c.getPath());
            }
        }
    }
}
