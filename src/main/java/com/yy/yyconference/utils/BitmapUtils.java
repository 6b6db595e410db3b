/*
 * Bitmap helpers built on BitmapFactory and GradientDrawable: a header-only size probe, a resize
 * that hands back its input when nothing changes, a two-pass resource decode that subsamples by a
 * power of two before the final resize, and an oval unread-count badge sized from a TextView.
 */
package com.yy.yyconference.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 图片解码、缩放及未读气泡
 */
public class BitmapUtils {
    private static final int BUBBLE_COLOR = 0xFFFF3B30;

    /**
     * 原图宽高 {width, height}, 无法读取时为 {-1, -1}
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated whatever the image size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[] {options.outWidth, options.outHeight};
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // The same instance comes back when no resize is needed or a size is non-positive, so
        // callers may get the bitmap they passed in.
        if (width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 按目标宽高采样解码资源图片, 再缩放到该尺寸
     */
    public static Bitmap decodeResource(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // For a 2000x1500 resource with 400x300 requested, sampleSize returns 4, so the decode
        // yields 500x375 and scale then brings it to 400x300.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        return bitmap == null ? null : scale(bitmap, width, height);
    }

    /**
     * 个位数未读数的红色圆形背景, 直径随文字大小
     */
    public static Drawable createBubbleDrawable(Resources res, TextView badge) {
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setColor(BUBBLE_COLOR);
        int minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
        // With 14px text at density 2, 1.5 times the text is 21px but 16dp is 32px, so the badge
        // is 32x32.
        int size = Math.max(minSize, (int) (badge.getTextSize() * 1.5f));
        bubble.setSize(size, size);
        return bubble;
    }

    /**
     * Largest power of two that keeps both sides at or above the requested size.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // Testing the halved size keeps the decoded image at or above the request, so the later
        // scale only ever shrinks it.
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
