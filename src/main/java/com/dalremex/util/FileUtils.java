/*
 * Path helper that extracts a file name's extension.
 */
package com.dalremex.util;

import java.io.File;

public class FileUtils {

    /**
     * The file name's extension with its dot (".jpg"), or "" when the name has none.
     */
    public static String getSuffix(String path) {
        if (path == null) {
            return "";
        }
        // Only the last path segment is searched, so "/a.b/c" gives "" and "x.tar.gz" gives ".gz".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
