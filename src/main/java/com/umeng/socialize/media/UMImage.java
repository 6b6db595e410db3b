// Plain stand-in for the Umeng share SDK (not served on Maven Central): the share image as
// ShareHelper builds it, from a drawable id or a loaded bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private int resId;
    private Bitmap bitmap;

    /**
     * Keeps only resId; the context is not stored and bitmap stays null.
     */
    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    /**
     * Keeps only bitmap; resId stays 0.
     */
    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
