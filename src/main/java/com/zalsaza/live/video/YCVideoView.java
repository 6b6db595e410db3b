/*
 * Shows video in a SurfaceView, either through a native renderer or by drawing bitmaps in Java.
 * The native renderer is addressed by a handle from CreateView; surface lifecycle, frame size,
 * scale mode, rotation, clear color and stream links are each forwarded to a native call that
 * takes that handle. In the Java path, createByteBuffer allocates a bitmap and a direct buffer for
 * the caller to fill with pixels, and drawCanvas copies that buffer into the bitmap and draws it
 * on a locked canvas, turning it 90 degrees when the orientations differ. The handle is created in
 * init and set to 0 by release. Both native libraries load in the static block before any instance
 * exists.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.YCLog;

import java.nio.ByteBuffer;

public class YCVideoView extends SurfaceView implements SurfaceHolder.Callback, YCSpVideoView {
    //play notify
    PlayNotify playNotify;
    //native view handle
    private long            context = 0;
    /**
     * Set by setClearColor and passed to the canvas clear in drawCanvas.
     */
    private int             bgColor = 0;
    //bitmap
    private Bitmap          drawBmp = null;
    /**
     * Direct buffer of width * height * (bpp / 8) bytes; 640x480 at 32 bpp gives 1,228,800 bytes,
     * the size an ARGB_8888 bitmap of that size reads.
     */
    private ByteBuffer      bmpByteBuffer = null;
    private int             picWidth = 0;
    /**
     * Set by createByteBuffer; drawCanvas uses it as the height of the source rect.
     */
    private int             picHeight = 0;
    /**
     * Not assigned in this class; getVideoScreenshot returns null while either dimension is zero
     * or less.
     */
    public int              screenshotWidth = 0;
    public int              screenshotHeight = 0;
    //landscapte
    private boolean         landscapeView = false;
    /**
     * Only read by createByteBuffer, so a change takes effect at the next buffer allocation.
     */
    private boolean         autoOrientationMode = false;

    /**
     * Holds the last enum given to setScaleMode(ScaleMode); the int overload does not update it.
     */
    private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;

    /**
     * Values for the native SetScaleMode call.
     */
    public static final int kScaleModeFillParent = 0;
    public static final int kScaleModeAspectFit = 1;
    public static final int kScaleModeClipToBounds = 2;

    /**
     * Rotation indices for the native SetRotageAngle call, not degrees.
     */
    public static final int kRotateAngle0 = 0;
    public static final int kRotateAngle90 = 1;
    public static final int kRotateAngle180 = 2;
    public static final int kRotateAngle270 = 3;

    /**
     * States passed to SetSurfaceState from the surface callbacks.
     */
    private static final int kSurfaceCreated = 0;
    private static final int kSurfaceDestroyed = 1;

    public YCVideoView(Context context) {
        super(context);
        init(true);
    }

    public YCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    public YCVideoView(Context context, boolean enableSyncRefresh) {
        super(context);
        init(enableSyncRefresh);
    }

    /**
     * getWidth and getHeight are still 0 during construction, so the native view starts at zero
     * size and gets its real frame later through surfaceChanged. A notifier failure is only
     * logged, and construction goes on.
     */
    private void init(boolean enableSyncRefresh) {
        YCLog.info(this, "[call] YVideoView.init");
        getHolder().addCallback(this);
        setFocusable(true);
        context = CreateView(getWidth(), getHeight(), enableSyncRefresh);
        try {
            playNotify = new PlayNotify();
            playNotify.Init();
        } catch (Exception e) {
            YCLog.error(this, "[call] failed to init notifier");
        }
    }

    /**
     * The notifier is released first, then the surface callback is removed so no callback reaches
     * the native view after it is freed, then the bitmap and native view are released.
     */
    @Override
    public void release() {
        YCLog.info(this, "[call] YVideoView.release");
        try {
            if (null != playNotify) {
                playNotify.Release();
                playNotify = null;
            }
        } catch(Exception e) {
            YCLog.error(this, e);
        }
        try {
            getHolder().removeCallback(this);
            if (null != drawBmp) {
                drawBmp.recycle();
                drawBmp = null;
                bmpByteBuffer = null;
            }

            ReleaseView(context);
            // Later calls pass 0 instead of the freed handle.
            context = 0;
            if (null != drawBmp) {
                drawBmp.recycle();
                drawBmp = null;
                bmpByteBuffer = null;
            }
        } finally {
        }
    }

    public long getViewContext()
    { return context; }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Takes one of the kScaleMode constants.
     */
    public boolean setScaleMode(int scaleMode)
    { return SetScaleMode(context, scaleMode); }

    public boolean setRotateAngle(int rotateAngle)
    { return SetRotageAngle(context, rotateAngle); }

    public boolean setClearColor(int color)
    {
        bgColor = color;
        // Alpha is dropped, and each component is cast to a signed byte with its bits kept, so a
        // red of 200 is passed as -56.
        return SetClearColor(context, (byte)Color.red(color), (byte)Color.green(color),(byte) Color.blue(color));
    }

    public boolean linkToVideo(long ySource, long videoContext)
    {
        // A native result of 0 means success; the log prints the upper 32 bits of videoContext.
        int ret = LinkToVideoStream(context, ySource, videoContext);
        YCLog.info(this, "[call] YVideoView linkFromVideo %d %d %d", ySource, (videoContext >> 32), ret);
        return ret == 0;
    }

    public boolean unlinkFromVideo(long ySource, long videoContext)
    {
        int ret = UnlinkFromVideoStream(context, ySource, videoContext);
        YCLog.info(this, "[call] YVideoView unlinkFromVideo %d %d %d", ySource, (videoContext >> 32), ret);
        return ret == 0;
    }

    public boolean isLinkToVideo(long ySource, long videoContext)
    { return IsLinkToVideoStream(context, ySource, videoContext); }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        YCLog.info(this, "Surface created, context: %d.", context);
        // The surface is handed over before the state is marked as created.
        ChangeSurface(context, holder.getSurface());
        SetSurfaceState(context, kSurfaceCreated);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        YCLog.info(this, "change frame, width: %d, height: %d, context: %d", width, height, context);
        // The frame always starts at 0,0 and spans the whole surface.
        ChangeFrame(context, 0, 0, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        YCLog.info(this, "Surface destroyed, context: %d.", context);
        SetSurfaceState(context, kSurfaceDestroyed);
    }

    /**
     * Any previous bitmap is recycled and its buffer dropped before the new size is stored. Only
     * 32 bpp (ARGB_8888) and 16 bpp (RGB_565) are accepted; any other value returns null with the
     * old bitmap already gone.
     */
    public ByteBuffer createByteBuffer(int videoWidth, int videoHeight, int bpp) {
        ByteBuffer byteBuffer = null;
        if (null != drawBmp) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }

        picWidth = videoWidth;
        picHeight = videoHeight;
        //create a new bmp
        if (bpp == 32) {
            drawBmp = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        } else if (bpp == 16) {
            drawBmp = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
        } else {
            //unsupported bpp
            return byteBuffer;
        }

        //create a new byte buffer
        if (bmpByteBuffer != null) {
            byteBuffer = bmpByteBuffer;
        } else {
            try {
                // For 1280x720 at 16 bpp this is 1,843,200 bytes. A failed allocation is logged
                // and leaves the buffer null, so null is returned and drawCanvas refuses to draw.
                bmpByteBuffer = ByteBuffer.allocateDirect(videoWidth * videoHeight * (bpp / 8));
            } catch (java.nio.BufferOverflowException e){
                YCLog.error(this, e.getMessage());
            } catch (java.lang.Throwable e) {
                YCLog.error(this, e.getMessage());
            }

            boolean canvasLanscape = getWidth() > getHeight();
            boolean videoLanscape = videoWidth > videoHeight;
            // Rotation is enabled only in auto mode when the view and video disagree, for example
            // a 1080x1920 view showing 1280x720 video.
            if (canvasLanscape != videoLanscape && autoOrientationMode) {
                landscapeView = true;
            } else {
                landscapeView = false;
            }
            byteBuffer = bmpByteBuffer;
        }
        return byteBuffer;
    }

    @Override
    public YCSpVideoView.ViewType getViewType() {
        return ViewType.SFView;
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode scaleMode) {
        boolean bResult = false;
        mScaleMode = scaleMode;

        if(scaleMode == YCConstant.ScaleMode.AspectFit){
            bResult = setScaleMode(kScaleModeAspectFit);

        }
        else if(scaleMode == YCConstant.ScaleMode.ClipToBounds){
            bResult = setScaleMode(kScaleModeClipToBounds);

        }
        else if(scaleMode == YCConstant.ScaleMode.FillParent){
            bResult = setScaleMode(kScaleModeFillParent);
        }

        return bResult;
    }

    @Override
    public void setOrientation(OrientationType type, int color, boolean canvasLanscape) {
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    /**
     * The picture bytes are read as ARGB_8888 at the screenshot size, so the array must hold at
     * least width * height * 4 bytes (921,600 for 640x360) or copyPixelsFromBuffer throws.
     */
    @Override
    public Bitmap getVideoScreenshot() {
        Bitmap bmp = null;
        byte[] dataPicture = GetCurrentPictureData(context);
        if ((null != dataPicture) && (screenshotWidth > 0) && (screenshotHeight > 0)) {
            bmp =  Bitmap.createBitmap(screenshotWidth, screenshotHeight, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(ByteBuffer.wrap(dataPicture));
        }
        return bmp;
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listener) {
        playNotify.setPlayListner(listener);
    }

    /**
     * The boolean result of linkToVideo is dropped.
     */
    @Override
    public void linkToStream(long ySource, long videoContext) {
        linkToVideo(ySource, videoContext);
    }

    @Override
    public void unLinkFromStream(long ySource, long videoContext) {
        unlinkFromVideo(ySource, videoContext);
    }


    public void enableAutoOrientation(boolean autoOrientation) {
        autoOrientationMode = autoOrientation;
    }

    /**
     * Fits the rect into the view with axes swapped, keeping its aspect ratio and centering it, so
     * that a 90-degree turn about its center fills the view. For a 1280x720 rect in a 1080x1920
     * view both ratios are 0.667, giving a 1920x1080 rect at -420,420,1500,1500 with center
     * 540,960.
     */
    private void caculateNewRenderDstRect(RectF drawRect) {
        float h = drawRect.bottom - drawRect.top;
        float w = drawRect.right - drawRect.left;
        float canvasH = (float) getWidth();
        float canvasW = (float) getHeight();
        float xRatio = h / canvasH;
        float yRatio = w / canvasW;

        //caculate new render dst rect
        float dstH = canvasH;
        float dstW = canvasW;
        // The larger ratio is the side that bounds the fit; the other side is scaled by the same
        // ratio.
        if (xRatio >= yRatio) {
            dstW = w / xRatio;
        } else {
            dstH = h / yRatio;
        }

        float left = (canvasH - dstW) / 2;
        float top = (canvasW - dstH) / 2;
        drawRect.left = left;
        drawRect.right = left + dstW;
        drawRect.top = top;
        drawRect.bottom = top + dstH;
    }

    public void drawCanvas(int x0, int y0, int x1, int y1, int yuvMode)
    {
        // yuvMode serves as the source width: it is the right edge of the source rect and is
        // compared with picHeight here.
        boolean videoLandscape = yuvMode < picHeight;
        if (bmpByteBuffer == null) {
            YCLog.error(this, "Invalid draw canvas request, byte buffer is not found!");
            return;
        }
        if (null == drawBmp || drawBmp.isRecycled()) {
            YCLog.error(this, "Invalid draw canvas request, draw bitmap is not found!");
            return;
        }

        Rect rect = new Rect(0, 0, yuvMode, picHeight);
        RectF rectF = new RectF(x0, y0, x1, y1);

        try {
            //update bmp
            bmpByteBuffer.rewind();
            drawBmp.copyPixelsFromBuffer(bmpByteBuffer);
            // Runs once for each frame copied, even when the canvas lock below fails.
            playNotify.DrawNotify();
            //draw
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);
                boolean canvasLanscape = canvas.getWidth() < canvas.getHeight();
                if (landscapeView && videoLandscape != canvasLanscape) {
                    caculateNewRenderDstRect(rectF);
                    // Turns about the rect's center, which caculateNewRenderDstRect placed so the
                    // turned image fills the view.
                    canvas.rotate(90, (rectF.left + rectF.right) / 2, (rectF.top + rectF.bottom) / 2);
                }
                canvas.drawBitmap(drawBmp, rect, rectF, null);
                // Posting happens only after a successful lock.
                getHolder().unlockCanvasAndPost(canvas);
            } else {
                YCLog.error(this, "Lock canvas failed!");
            }
        } catch (java.lang.Throwable e) {
            YCLog.error(this, e.getMessage());
        }
    }

    /**
     * Each call takes the handle returned by CreateView.
     */
    native private long CreateView(int width, int height, boolean enableSyncRefresh);
    native private void ReleaseView(long ycontext);
    native private void SetSurfaceState(long ycontext, int state);
    native private void ChangeSurface(long ycontext, Object surface);
    native private void ChangeFrame(long ycontext, int x, int y, int width, int height);
    native private boolean SetScaleMode(long ycontext, int scaleMode);
    native private boolean SetRotageAngle(long ycontext, int rotateAngle);
    native private boolean SetClearColor(long ycontext, byte r, byte g, byte b);
    native private int LinkToVideoStream(long ycontext, long ySource, long videoContext);
    native private int UnlinkFromVideoStream(long ycontext, long ySource, long videoContext);
    native private boolean IsLinkToVideoStream(long ycontext, long ySource, long videoContext);
    native private byte[] GetCurrentPictureData(long context);

    /**
     * Both libraries load when the class loads. "mediacodec" is loaded first because it comes
     * before "ZalsaZaLive" in this block.
     */
    static
    {
        System.loadLibrary("mediacodec");
        System.loadLibrary("ZalsaZaLive");
    }
}
