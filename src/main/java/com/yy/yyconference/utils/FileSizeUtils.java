/*
 * Sums file sizes by walking directories recursively and formats the total through
 * FileUtils.formatSize.
 */
package com.yy.yyconference.utils;

import java.io.File;

/**
 * 文件及目录大小
 */
public class FileSizeUtils {

    /**
     * 目录为其下所有文件大小之和
     */
    public static long getFileSize(File file) {
        if (!file.isDirectory()) {
            // A missing path is not a directory, and File.length gives 0 for it.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable directory, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static String getSizeText(String path) {
        return FileUtils.formatSize(getFileSize(new File(path)));
    }
}
