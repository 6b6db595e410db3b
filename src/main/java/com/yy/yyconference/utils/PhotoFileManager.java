/*
 * Holds the photo directory under external storage and builds a camera intent that writes its
 * picture to a given file. It also saves bitmaps there as JPEG at quality 90, returning the file
 * or null.
 */
package com.yy.yyconference.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照及裁剪图片的存放目录
 */
public class PhotoFileManager {
    /**
     * Resolved once at class load, and not created on disk until saveBitmap runs.
     */
    public static final File photoDir = new File(Environment.getExternalStorageDirectory(), "yyconference/photo");

    public static String getPhotoDirPath() {
        return photoDir.getPath();
    }

    /**
     * 相机拍照写入 photoFile
     */
    public static Intent createCameraIntent(File photoFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera app writes the full picture to photoFile instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        return intent;
    }

    /**
     * 以 JPEG 保存到 photoDir/fileName, 失败返回 null
     */
    public static File saveBitmap(Bitmap bitmap, String fileName) {
        photoDir.mkdirs();
        // An existing file with the same name is overwritten.
        File file = new File(photoDir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
