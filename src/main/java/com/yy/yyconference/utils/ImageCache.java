/*
 * Keeps decoded chat images in a process-wide LruCache keyed by the MD5 of the image file path.
 * loadBitmapAsync packs the file name and callback into a MessageEnvelope and enqueues it on
 * DbAsyncHandler with this object as listener. dispatch resolves the name through
 * FileUtils.getImageFile, takes a cached bitmap or decodes and caches one, and posts the envelope
 * back through env.handler; onMessage then passes it to the callback. loadLocalBitmap only sees
 * bitmaps that dispatch has already stored.
 */
package com.yy.yyconference.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.LruCache;

import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.listener.MessageListener;
import com.yy.yyconference.manager.DbAsyncHandler;

import java.io.File;

/**
 * 聊天图片的内存缓存; 解码在 DbAsyncHandler 的工作线程进行, 结果在主线程回调,
 * envelope.extra 为 {文件名, Bitmap} (文件不存在或无法解码时 Bitmap 为 null).
 */
public class ImageCache implements MessageListener {
    /**
     * 解码时长边的上限
     */
    private static final int MAX_DECODE_SIDE = 1024;
    /**
     * 聊天气泡中图片长边的显示上限
     */
    private static final float MAX_DISPLAY_DP = 120.0F;

    private static ImageCache instance = null;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        // Capacity is in KB, an eighth of the heap limit: a 64 MB limit gives 8192 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Must use the same KB unit as the capacity; integer division makes a bitmap under
                // 1 KB count as 0.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    /**
     * 只查内存缓存, 未缓存时返回 null, 由 loadBitmapAsync 加载
     */
    public Bitmap loadLocalBitmap(File file, int width, int height) {
        // Hits only when file.getPath() equals the path dispatch built through getImageFile; the
        // stored bitmap is left as it is and only the returned one is scaled.
        Bitmap bitmap = cache.get(FileUtils.toCacheKey(file.getPath()));
        return bitmap == null ? null : BitmapUtils.scale(bitmap, width, height);
    }

    public void loadBitmap(String url, DbAsyncHandler.DbResultCallback callback) {
        loadBitmapAsync(url, callback);
    }

    public void loadBitmapAsync(String filename, DbAsyncHandler.DbResultCallback callback) {
        DbAsyncHandler dispatcher = DbAsyncHandler.getInstance();
        MessageEnvelope env = new MessageEnvelope();
        env.type = DbAsyncHandler.OP_DISPATCH_EVENT;
        env.handler = dispatcher;
        // dispatch and onMessage read these back by index: 0 for the name and 1 for the callback.
        env.payload = new Object[] {filename, callback};
        env.listener = this;
        dispatcher.enqueue(env);
    }

    /**
     * 在工作线程解码图片并缓存, 然后把结果送回 env.handler
     */
    public void dispatch(MessageEnvelope env) {
        String filename = (String) ((Object[]) env.payload)[0];
        File file = FileUtils.getImageFile(filename);
        String key = FileUtils.toCacheKey(file.getPath());
        Bitmap bitmap = cache.get(key);
        if (bitmap == null && file.exists()) {
            bitmap = decodeFile(file.getPath());
            if (bitmap != null) {
                // Failed decodes are not cached, so the next request tries again.
                cache.put(key, bitmap);
            }
        }
        env.extra = new Object[] {filename, bitmap};
        // The reply reuses env.type as the message what and carries the envelope as obj.
        Message m = env.handler.obtainMessage(env.type);
        m.obj = env;
        m.sendToTarget();
    }

    @Override
    public void onMessage(MessageEnvelope env) {
        DbAsyncHandler.DbResultCallback callback = (DbAsyncHandler.DbResultCallback) ((Object[]) env.payload)[1];
        if (callback != null) {
            callback.onDbResult(env);
        }
    }

    /**
     * 聊天气泡中的显示尺寸: 等比缩小到长边不超过 120dp, 原尺寸未知时为正方形
     */
    public int[] computeDisplaySize(int width, int height) {
        int max = (int) DisplayUtils.dpToPx(MAX_DISPLAY_DP);
        if (width <= 0 || height <= 0) {
            return new int[] {max, max};
        }
        // At density 2 the limit is 240px: 1000x500 becomes 240x120, while 100x50 keeps its size
        // because the ratio is capped at 1.
        float ratio = Math.min(1.0F, (float) max / Math.max(width, height));
        // Math.max(1, ...) keeps very thin images visible: 10000x10 would round to 240x0 and
        // becomes 240x1.
        return new int[] {Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio))};
    }

    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // A 3000x2000 file doubles the sample to 4 (3000, then 1500, then 750), decoding to about
        // 750x500. An unreadable file leaves outWidth at -1 and the sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
