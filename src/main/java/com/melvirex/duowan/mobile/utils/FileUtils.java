/*
 * Path helpers for external storage: a fixed folder name under the external storage root, file
 * checks that return false for a null path, and extension extraction from a path string.
 */
package com.melvirex.duowan.mobile.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** Root of the framework's media files on external storage. */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "melvirex";
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** The part after the last '.' of the file name, "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        // Only the last path segment is searched for a dot, so "/a.b/c" gives "" and "/x/y.tar.gz"
        // gives "gz".
        String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
