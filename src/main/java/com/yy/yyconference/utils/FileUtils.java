package com.yy.yyconference.utils;

import android.os.Environment;

/**
 * File helpers of the app's own log writing.
 */
public class FileUtils {

    /** True while the external storage, where the log directory lies, is mounted writable. */
    public static boolean isWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
