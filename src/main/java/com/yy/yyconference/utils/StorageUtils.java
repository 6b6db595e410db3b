/*
 * Gives the chat image directory under external storage as a path string, calling mkdirs on every
 * call; an existing directory is left as it is.
 */
package com.yy.yyconference.utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的目录
 */
public class StorageUtils {

    /**
     * 聊天图片目录, 以 "/" 结尾, 不存在时创建
     */
    public static String getImageDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "yyconference/image");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
