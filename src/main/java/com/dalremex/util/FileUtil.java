/*
 * File helpers: exists gives false for a null path instead of throwing, and rootDir is the
 * directory from IMModuleInitData's getDbFileDir plus a trailing separator.
 */
package com.dalremex.util;

import com.im.base.IMModuleInitData;

import java.io.File;

public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The SDK's own folder on external storage, ending in a separator, under which media
     * folders (IMSdkConfig) are kept.
     */
    public static String rootDir() {
        return IMModuleInitData.getInstance().getDbFileDir() + File.separator;
    }
}
