/*
 * Wraps a native render context that takes video from a linked group and stream and exposes frames
 * through a direct ByteBuffer plus size and plane-layout fields. The constructor creates the
 * context, linkToStream and unLinkFromStream attach or detach it, and render asks native code for
 * a frame. createByteBufferIfNeed and setYUVBufferInfo fill the buffer and layout that the getters
 * return. Each public native-backed method first checks MediaInterface.isLibraryLoaded and logs
 * and returns false (or nothing) when it is not loaded. release frees the context and drops the
 * buffer.
 */
package com.zalsaza.live.video;

import android.util.Log;

import com.zalsaza.live.MediaInterface;
import com.zalsaza.live.utils.YCLog;

import java.nio.ByteBuffer;

public class RenderFrameBuffer {

    public static final int FORMAT_RGB = 0;
    public static final int FORMAT_NV12 = 1;
    public static final int FORMAT_I420 = 2;
    public static final int FORMAT_RGB565 = 3;
    public static final int FORMAT_UNKNOWN = 4;

    /**
     * Starts at -1 and stays there if the library was not loaded at construction; release sets it
     * to 0. Native calls receive whatever value it holds.
     */
    private long mContext = -1;
    private ByteBuffer mFrameBuffer = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mPixWidth = 0;
    /**
     * Defaults to unknown; the constructor sets RGB565 when its flag is false, and
     * setYUVBufferInfo overwrites it with any value.
     */
    private int mFrameFormat = FORMAT_UNKNOWN;

    /**
     * These plane dimensions and offsets change only together, through setYUVBufferInfo.
     */
    private int mWidthY = 0;
    private int mHeightY = 0;
    private int mWidthUV = 0;
    private int mHeightUV = 0;
    private int mOffsetY = 0;
    private int mOffsetU = 0;
    private int mOffsetV = 0;

    public static native int LoadTest();

    private native long createRenderFrameBufferContext(boolean isCreateOrDeleteDuplicator);

    private native int linkToVideoStream(long context, long groupId, long streamId);

    private native int unLinkFromVideoStream(long context, long groupId, long streamId);

    private native void release(long context);

    private native boolean renderFrame(long context);


    public RenderFrameBuffer(boolean isCreateOrDeleteDuplicator) {
        if (!MediaInterface.isLibraryLoaded()) {
            YCLog.error(this, "[call] LoadLibarary failed, RenderFrameBuffer.RenderFrameBuffer");
            return;
        }
        if (!isCreateOrDeleteDuplicator) {
            mFrameFormat = FORMAT_RGB565;
        }
        // Skipped by the early return above, so mContext keeps -1 when the library is missing.
        mContext = createRenderFrameBufferContext(isCreateOrDeleteDuplicator);
    }

    public boolean linkToStream(long groupId, long streamId) {
        if (!MediaInterface.isLibraryLoaded()) {
            YCLog.error(this, "[call] LoadLibarary failed, RenderFrameBuffer.linkToStream");
            return false;
        }
        int res = linkToVideoStream(mContext, groupId, streamId);
        // Each 64-bit id is logged as its high 32 bits (arithmetic shift, so negative ids give a
        // negative high half) and low 32 bits as unsigned; e.g. 4294967301 logs as 1 and 5.
        YCLog.info(this, "[call] RenderFrameBuffer.linkFromVideo groupId %d %d, streamId %d %d, res %d context: %d", groupId >> 32, groupId & 4294967295L, streamId >> 32, streamId & 4294967295L, res, mContext);
        // The native call reports success as 0; any other code becomes false.
        return res == 0;
    }

    public boolean render() {
        if (!MediaInterface.isLibraryLoaded()) {
            YCLog.error(this, "[call] LoadLibarary failed, RenderFrameBuffer.render");
            return false;
        }
        boolean res = renderFrame(mContext);
        return res;
    }


    public boolean unLinkFromStream(long groupId, long streamId) {
        if (!MediaInterface.isLibraryLoaded()) {
            YCLog.error(this, "[call] LoadLibarary failed, RenderFrameBuffer.unLinkFromStream");
            return false;
        }
        int res = unLinkFromVideoStream(mContext, groupId, streamId);
        YCLog.info(this, "[call] RenderFrameBuffer.unLinkFromStream groupId %d %d, streamId %d %d, res %d context: %d", groupId >> 32, groupId & 4294967295L, streamId >> 32, streamId & 4294967295L, res, mContext);
        return res == 0;
    }

    public ByteBuffer getFrame() {
        return mFrameBuffer;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getPixWidth() {
        return mPixWidth;
    }

    public int getFrameFormat() {
        return mFrameFormat;
    }

    public int getWidthY() {
        return mWidthY;
    }

    public int getHeightY() {
        return mHeightY;
    }

    public int getWidthUV() {
        return mWidthUV;
    }

    public int getHeightUV() {
        return mHeightUV;
    }

    public int getOffsetY() {
        return mOffsetY;
    }

    public int getOffsetU() {
        return mOffsetU;
    }

    public int getOffsetV() {
        return mOffsetV;
    }

    public ByteBuffer createByteBufferIfNeed(int width, int height, int bits, int pixWidth) {
        // Reallocates only when width or height differ or no buffer exists; a change in bits or
        // pixWidth alone keeps the old buffer, and pixWidth is stored only here.
        if (mWidth != width || mHeight != height || mFrameBuffer == null) {
            mWidth = width;
            mHeight = height;
            mPixWidth = pixWidth;
            Log.d("createByteBufferIfNeed", "width " + width + " height " + height + " pixwidth " + pixWidth);

            try {
                // bits / 8 is integer division done first; e.g. bits 16 at 640x480 gives 2 *
                // 307200 = 614400 bytes.
                mFrameBuffer = ByteBuffer.allocateDirect(bits / 8 * width * height);
            } catch (Throwable t) {
                // On failure the previous buffer (or null) is returned, while mWidth and mHeight
                // already hold the new size.
                YCLog.error(this, t.getMessage());
            }
        }
        return mFrameBuffer;
    }

    public void setYUVBufferInfo(int frameFormat, int widthY, int heightY, int widthUV, int heightUV, int offsetY, int offsetU, int offsetV) {

        mFrameFormat = frameFormat;
        mWidthY = widthY;
        mHeightY = heightY;
        mWidthUV = widthUV;
        mHeightUV = heightUV;
        mOffsetY = offsetY;
        mOffsetU = offsetU;
        mOffsetV = offsetV;
    }

    public void release() {
        if (!MediaInterface.isLibraryLoaded()) {
            YCLog.error(this, "[call] LoadLibarary failed, RenderFrameBuffer.release");
            return;
        }
        YCLog.info(this, "[call] RenderFrameBuffer.release");
        // The native context is freed before the Java references are cleared; afterwards mContext
        // is 0, not -1.
        release(mContext);
        mFrameBuffer = null;
        mContext = 0;
    }

    public boolean GetCurrentPictureDataRGB565(RGB565ImageWithNoPadding image) {
        // Uses the current context, which is 0 after release and -1 if construction skipped native
        // setup.
        return GetCurrentPictureDataRGB565(mContext, image);
    }

    public long getContext() {
        return mContext;
    }

    private native boolean GetCurrentPictureDataRGB565(long nativeContext, RGB565ImageWithNoPadding image);

    /**
     * Plain holder; setImage stores the array reference itself along with its width and height.
     */
    public static class RGB565ImageWithNoPadding {
        public byte[] mData;
        public int mWidth;
        public int mHeight;

        public void setImage(byte[] data, int width, int height) {
            mData = data;
            mWidth = width;
            mHeight = height;
        }

    }
}
