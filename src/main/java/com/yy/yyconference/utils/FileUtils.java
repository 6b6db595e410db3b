/*
 * Static file helpers: name and lowercase suffix from '/'-separated paths, readable sizes in
 * binary units, and stream copy and move that report success as a boolean. It also saves JPEGs and
 * builds MD5 hex digests of file contents or URL strings. Chat image paths come from
 * StorageUtils.getImageDir, and every digest is hex-encoded with Sha256Utils.bytesToHex.
 */
package com.yy.yyconference.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {
    /**
     * {MIME 类型, 后缀}; 前两项是可上传的 PPT
     */
    public static final String[][] FILE_TYPES = {
            {"application/vnd.ms-powerpoint", "ppt"},
            {"application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx"},
            {"image/jpeg", "jpg"},
            {"image/png", "png"},
            {"video/mp4", "mp4"},
            {"audio/mpeg", "mp3"},
    };

    /**
     * 小写后缀, 不含 "."; 没有后缀时为 ""
     */
    public static String getSuffix(String path) {
        String name = getFileName(path);
        // The dot is searched in the name only, so "a.b/c" has no suffix; "x.tar.gz" gives "gz".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static String getFileType(String path) {
        return getSuffix(path);
    }

    public static String getFileType(File file) {
        return getSuffix(file.getPath());
    }

    public static String getFileName(String path) {
        // Only '/' separates; with no slash, lastIndexOf is -1 and the whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 0 when the file does not exist
     */
    public static long getFileLength(String path) {
        return new File(path).length();
    }

    /**
     * 聊天图片在本地图片目录中的文件
     */
    public static File getImageFile(String filename) {
        // Any directory part of filename is dropped, so every name resolves inside the image
        // directory, which getImageDir creates on demand.
        return new File(StorageUtils.getImageDir(), getFileName(filename));
    }

    /**
     * 例如 512 为 "512B", 1536 为 "1.5KB", 3145728 为 "3MB"
     */
    public static String formatSize(long size) {
        // "#.#" keeps at most one decimal and drops a trailing zero: 1100 bytes is 1.07 KB and
        // prints "1.1KB", while 1023 stays "1023B".
        DecimalFormat df = new DecimalFormat("#.#");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static boolean copyFile(String src, String dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // On failure, whatever was already written to dest stays there.
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed even when opening dest failed. close skips null and only
            // prints its own errors, so out is still closed if in fails to close.
            close(in);
            close(out);
        }
    }

    /**
     * 先尝试重命名, 不行时复制后删除源文件
     */
    public static boolean moveFile(String src, String dest) {
        File from = new File(src);
        File to = new File(dest);
        // Paths are compared as the given strings; equal strings count as already moved.
        if (from.getPath().equals(to.getPath())) {
            return true;
        }
        // renameTo can fail, for example across mount points, and then the copy-and-delete path
        // runs.
        if (from.renameTo(to)) {
            return true;
        }
        // True only when both the copy and the delete succeed; if the delete fails, dest keeps the
        // copy and src remains.
        return copyFile(src, dest) && from.delete();
    }

    /**
     * 以 JPEG 保存到 dir/fileName
     */
    public static void saveBitmap(String dir, String fileName, Bitmap bitmap) throws IOException {
        // The mkdirs result is ignored; a directory that cannot be made surfaces as the
        // FileOutputStream exception.
        new File(dir).mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    public static String getFileMd5(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks, so a large file is never held in memory at once.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return Sha256Utils.bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        } finally {
            in.close();
        }
    }

    /**
     * 图片内存缓存的键: url 的 MD5
     */
    public static String toCacheKey(String url) {
        try {
            // Gives the same result as PasswordEncoder.encode for the same string; the key depends
            // only on the URL's UTF-8 bytes.
            return Sha256Utils.bytesToHex(MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** True while the external storage, where the log directory lies, is mounted writable. */
    public static boolean isWritable() {
        // A read-only mount counts as not writable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
