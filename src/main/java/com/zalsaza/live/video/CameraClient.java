/*
 * Opens a front or rear camera through the android.hardware.Camera API, shows its preview in a
 * TextureView and feeds the preview frames to a native context created by Initialize. Frames take
 * one of two paths. On the first, the camera fills NV21 callback buffers that onPreviewFrame swaps
 * into mPreviewBuf. On the second, a DoublescreenRender draws the preview and hands back its
 * output through getPreviewData. A Timer-driven PreviewPushTask copies the newest frame into a
 * pooled buffer and queues it, and a VideoEncodeRun thread takes each queued frame and passes it
 * to PushData. startCamera must run first, then the surface becoming available starts the timer
 * and encoder thread, and stopping the camera or destroying the surface cancels the timer and
 * posts an exit frame.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.zalsaza.live.ChannelSession;
import com.zalsaza.live.gpuimage.adapter.DoublescreenRender;
import com.zalsaza.live.utils.ByteArrayPool;
import com.zalsaza.live.utils.MaxFrameRateWhiteList;
import com.zalsaza.live.utils.YCLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class CameraClient implements Camera.PreviewCallback, TextureView.SurfaceTextureListener {
    /**
     * Requested size and rate. The open methods replace the width and height with the closest
     * supported preview size.
     */
    private final int kPreferVideoWidth = 320;
    private final int kPreferVideoHeight = 240;
    private final int kPreferFrameRate = 10;
    
    private Context mContext = null;
    private Handler mCallerThreadHandler = null;
    /**
     * Native context returned by Initialize and handed back to every PushData and Uninitialize
     * call.
     */
    private long mCameraCtx = 0;
    private int mCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Static, so one opened camera is shared by every CameraClient instance in the process.
     */
    static Camera mCamera = null;
    YCVideoPreview mPreview = null;
    
    private boolean mCanTorch = false;
    private boolean mTorchOn = false;
    private boolean mIsEncoderStarted = false;
    private int mVideoWidth = kPreferVideoWidth;
    private int mVideoHeight = kPreferVideoHeight;
    private int mFrameRate = kPreferFrameRate;
    /**
     * Display orientation computed by setCameraDisplayOrientation. setRotateAngle maps it to
     * mRotateAngle, which is fixed into each new VideoEncodeRun.
     */
    private int mFrameRotation = 90;
    private int mRotateAngle = 90;
    /**
     * Newest filled preview buffer, swapped in by onPreviewFrame under mBufPushLock. mPreviewTs
     * records when it arrived, so the push task can tell a new frame from one it already queued.
     */
    byte[] mPreviewBuf = null;
    long mPreviewTs = 0;
    final Object mBufPushLock = new Object();
    /**
     * mDegrees is the display rotation in degrees and mRotation is the camera's own orientation,
     * both set by setCameraDisplayOrientation.
     */
    private int mDegrees;
    private int mRotation;
    /**
     * The preview and encoder sizes are both set from the same chosen preview size by the open
     * methods.
     */
    private int mPreviewWitdh;
    private int mPreviewHeight;
    private int mVidEncoderWitdh;
    private int mPVidEncoderHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private GPUImageFilter mCurFilter;
    
    Timer mTim;
    /**
     * Queue from the Timer thread (producer) to the encoder thread (consumer). It is replaced each
     * time a surface becomes available.
     */
    LinkedBlockingQueue<VideoRawFrame> sqframe = null;
    VideoEncodeRun veRun;
    /**
     * Pool of buffers, each the size of one NV21 frame. startCamera recreates it for the current
     * size.
     */
    ByteArrayPool framePool = null;
    private DoublescreenRender offRender = null;
    private boolean mGpuImageRender = false;
    /**
     * Guards offRender and mTextureviewSurfaceTexture between the Timer thread, filter changes and
     * surface teardown.
     */
    final Object mGpuRenderSwitchLock = new Object();
    private SurfaceTexture mTextureviewSurfaceTexture = null;
    /**
     * Held while the camera is stopped or released so that teardown from the surface listener and
     * from stopCamera does not interleave.
     */
    final Object mCameraReleasLock = new Object();
    /**
     * mIsCameraStarting keeps startCamera from running twice at once. mIsCameraStarted reports
     * whether a camera was opened.
     */
    AtomicBoolean mIsCameraStarted = new AtomicBoolean(false);
    AtomicBoolean mIsCameraStarting = new AtomicBoolean(false);
    
    /**
     * Only flips the flag. The push task and encoder thread read it on every frame, and
     * onSurfaceTextureAvailable reads it when choosing how to start the preview.
     */
    public void switchRender(boolean use) {
        if (mGpuImageRender == use) {
            return;
        }
        else {
            mGpuImageRender = use;
        }
    }
    
    /**
     * Re-attaches the camera preview to the given surface texture on the caller thread.
     * @param st the surface texture that receives the camera preview
     */
    public void setCameraST(final SurfaceTexture st) {
        // Runs on the caller's handler thread. The callback is cleared and the preview stopped
        // before the texture is swapped, and the preview is restarted even if setPreviewTexture
        // throws.
        mCallerThreadHandler.post(new Runnable() {
            public void run() {
                if (mCamera != null) {
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();
                    
                    try {
                        mCamera.setPreviewTexture(null);
                        mCamera.setPreviewTexture(st);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mCamera.startPreview();
                }
            }
        });
    }
    
    /**
     * Called when the preview view's texture exists. It sizes the view, starts the preview on the
     * CPU or GPU path, schedules the push timer and starts a fresh encoder thread. Success or
     * failure is then reported to the listener on the caller thread.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
        mPreview.setSurfaceSize(w, h);
        // Rotated size: with mRotation 90 and a 320x240 video, the picture is 240x320.
        mPreview.setPicSize(getDstWidth(), getDstHeight());
        mPreview.adjustScale();
        
        try {
            // Must run before VideoEncodeRun is built, because the runnable copies the angle at
            // construction.
            setRotateAngle();
            sqframe = new LinkedBlockingQueue<VideoRawFrame>();
            // The thread is created here but started only after the timer is scheduled.
            veRun = new VideoEncodeRun(sqframe, mRotateAngle);
            Thread enc = new Thread(veRun);
            mTextureviewSurfaceTexture = st;
            mSurfaceWidth = w;
            mSurfaceHeight = h;
            // CPU path: the camera draws straight to the view's texture, and frames arrive through
            // onPreviewFrame.
            if (mGpuImageRender == false) {
                mCamera.setPreviewTexture(st);
                mCamera.startPreview();
                mCamera.setPreviewCallbackWithBuffer(this);
                // One NV21 buffer: 12 bits per pixel, so 320x240 gives 320*240*12/8 = 115200
                // bytes. onPreviewFrame adds a second buffer and keeps the two circulating.
                mCamera.addCallbackBuffer(new byte[mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
            }
            else {
                // GPU path: the renderer is built once per surface and takes the current filter,
                // the preview size and the encoder size, mirrored for the front camera.
                synchronized (mGpuRenderSwitchLock) {
                    if (offRender == null && mCamera != null) {
                        offRender = new DoublescreenRender(mCallerThreadHandler, this, mDegrees);
                        offRender.setParm(mCurFilter, 0);
                        offRender.setPrevPicSize(mPreviewWitdh, mPreviewHeight);
                        offRender.setOutPicParm(mVidEncoderWitdh, mPVidEncoderHeight, mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT, mRotation);
                        offRender.handleSurfaceTextureAvailable(st, w, h);
                    }
                }
            }
            mTim = new Timer();
            mPreviewPushTask = new PreviewPushTask();
            // Period in whole milliseconds: 10 fps gives 100 ms, and 15 fps gives 1000/15
            // truncated to 66 ms.
            mTim.schedule(mPreviewPushTask, 0, (long)(1000d / mFrameRate));
            enc.start();
            
            mCallerThreadHandler.post(new Runnable() {
                public void run() {
                    if (statusListener != null) {
                        statusListener.onPreviewStartSuccess();
                    }
                }
            });
        }
        catch (Exception e) {
            YCLog.error(this, e.getMessage());
            mCallerThreadHandler.post(new Runnable() {
                public void run() {
                    if (statusListener != null) {
                        statusListener.onPreviewStartFailed();
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
        mPreview.adjustScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        synchronized (mGpuRenderSwitchLock) {
            if (offRender != null) {
                offRender.release();
                offRender = null;
            }
            mTextureviewSurfaceTexture = null;
        }
        synchronized (mCameraReleasLock) {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                if (mTim != null) {
                    mTim.cancel();
                    mPreviewPushTask.cancel();
                    mTim = null;
                }
                if (veRun != null) {
                    veRun.pushExitMsg();
                }
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
        
    }

    /**
     * Creates the native context and passes the CPU count as its thread-number argument.
     */
    public CameraClient(Context context, Handler hdl, boolean mGpuImageRender) {
        this.mGpuImageRender = mGpuImageRender;
        this.mContext = context;
        this.mCallerThreadHandler = hdl;
        int processors = Runtime.getRuntime().availableProcessors();
        YCLog.debug(this, "CPU number %d", processors);
        mCameraCtx = Initialize(processors);
        YCLog.debug(this, "YCamera created, context %d.", mCameraCtx);
    }

    /**
     * Frees only the native context. The camera is stopped separately through doStopCamera.
     */
    public void release() {
        Uninitialize(mCameraCtx);
        YCLog.debug(this, "YCamera released.");
    }
    
    YCCameraStatusListener statusListener = null;
    public void setStatusListener(YCCameraStatusListener l) {
        statusListener = l;
    }
    
    /**
     * Width and height swap when the camera orientation is 90 or 270, so both getters describe the
     * upright picture.
     */
    public int getDstWidth() {
        return (mRotation == 90 || mRotation == 270) ? mVideoHeight : mVideoWidth;
    }
    
    public int getDstHeight() {
        return (mRotation == 90 || mRotation == 270) ? mVideoWidth : mVideoHeight;
    }
    
    /**
     * Double-buffer swap. The first frame arrives in buffer A, so a new buffer B is allocated and
     * given to the camera and A becomes mPreviewBuf. The next frame fills B, A is handed back and
     * B becomes mPreviewBuf. The check against mCamera drops frames from any other camera.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null && camera == mCamera) {
            synchronized (mBufPushLock) {
                if (mPreviewBuf == null) {
                    mPreviewBuf = new byte[mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
                }
                camera.addCallbackBuffer(mPreviewBuf);
                mPreviewBuf = data;
                mPreviewTs = ChannelSession.getTickCountLong();
            }
        }
    }
    
    /**
     * One queued frame. A null data array marks the exit request for the encoder thread.
     */
    static class VideoRawFrame {
        public byte[] data;
        public long pts;
    }
    
    PreviewPushTask mPreviewPushTask;
    /**
     * Runs on the Timer thread at mFrameRate and copies the latest frame into a pool buffer for
     * the encoder queue.
     */
    class PreviewPushTask extends TimerTask {

        /**
         * Timestamp of the last frame queued on the CPU path, so an unchanged mPreviewBuf is not
         * queued twice.
         */
        long prevPts = 0;
        
        @Override
        public void run() {
            // Nothing is queued until startVideoEncoder has set the flag.
            if (!mIsEncoderStarted) {
                return;
            }
            
            // On the GPU path every tick asks the renderer for a frame. On the CPU path only a new
            // camera frame is copied.
            if (mGpuImageRender || (mPreviewBuf != null && prevPts != mPreviewTs)) {
                VideoRawFrame vf = new VideoRawFrame();
                byte[] buf = framePool.BorrowByteArray();
                if (buf != null) {
                    if (!mGpuImageRender) {
                        prevPts = mPreviewTs;
                        vf.pts = mPreviewTs;
                        synchronized (mBufPushLock) {
                            // A frame whose size differs from the pool's buffers, such as one left
                            // from an earlier size, is skipped.
                            if (buf.length != mPreviewBuf.length) {
                                return;
                            }
                            System.arraycopy(mPreviewBuf, 0, buf, 0, mPreviewBuf.length);
                        }      
                    }
                    else {
                        boolean hasF = false;
                        synchronized (mGpuRenderSwitchLock) {
                            if (offRender == null) {
                                framePool.ReturnByteArray(buf);
                                return;
                            }
                            // On the GPU path the timestamp is taken at copy time, because the
                            // renderer supplies no capture time.
                            mPreviewTs = ChannelSession.getTickCountLong();
                            hasF = offRender.getPreviewData(buf);
                        }
                        // When the renderer has no frame ready, the buffer goes back to the pool
                        // and the tick is skipped.
                        if (!hasF) {
                            framePool.ReturnByteArray(buf);
                            return;
                        }
                        vf.pts = mPreviewTs;
                    }
                    vf.data = buf;
                    try {                           
                        // If the frame cannot be queued, its buffer is returned to the pool here,
                        // since the encoder thread will never see it.
                        sqframe.put(vf);
                    }   
                    catch (Throwable e) {
                        YCLog.error(CameraClient.this, e);
                        framePool.ReturnByteArray(buf);
                    }           
                }
                else {
                    YCLog.error(CameraClient.this, "Can't BorrowByteArray");
                }
            }
        }
    }
    
    /**
     * Consumer thread: it blocks on the queue, pushes each frame to the native context and returns
     * its buffer to the pool. One runs per surface, and a newer one gets a new queue.
     */
    class VideoEncodeRun implements Runnable {
        boolean isExit = false;
        LinkedBlockingQueue<VideoRawFrame> qframe;
        int rotateAngle = 0;
        public VideoEncodeRun(LinkedBlockingQueue<VideoRawFrame> qframe, int rotateAngle) {
            this.qframe = qframe;
            this.rotateAngle = rotateAngle;
        }
        /**
         * The flag alone cannot wake a thread blocked in take(), so a null-data frame is also
         * queued.
         */
        public void pushExitMsg() {
            isExit = true;
            VideoRawFrame vr = new VideoRawFrame();
            vr.data = null;
            try {
                qframe.put(vr);    
            }
            catch (Throwable e) {
                YCLog.error(CameraClient.this, e);
            }
        }
        
        @Override
        public void run() {
            while (true) {
                try {
                    VideoRawFrame vr = qframe.take();
                    // Either the flag or the null-data frame ends the loop, and any frames queued
                    // behind it are drained.
                    if (isExit || vr.data == null) {
                        // Buffers of frames still waiting in the queue go back to the pool.
                        for (VideoRawFrame f = vr; f != null; f = qframe.poll()) {
                            if (f.data != null && framePool.getBufSize() == f.data.length) {
                                framePool.ReturnByteArray(f.data);
                            }
                        }
                        break;
                    }
                    int ret = 0;
                    // On the GPU path the encoder height is passed as srcWidth and the encoder
                    // width as srcHeight, with angle 0 and useGpu true. On the CPU path the
                    // preview size and the captured rotation angle are passed.
                    if (mGpuImageRender) {
                        ret = PushData(mCameraCtx, vr.data, vr.data.length, vr.pts, mPVidEncoderHeight, mVidEncoderWitdh, 0, true);
                    }
                    else {
                        ret = PushData(mCameraCtx, vr.data, vr.data.length, vr.pts, mVideoWidth, mVideoHeight, rotateAngle, false);
                    }
                    // A nonzero result is only logged, and the frame is still released.
                    if (ret != 0) {
                        YCLog.error(CameraClient.this, "Push video data failed!");
                    }
                    // Only buffers of the current pool size go back. A buffer sized for an earlier
                    // pool is dropped.
                    if (framePool.getBufSize() == vr.data.length) {
                        framePool.ReturnByteArray(vr.data);
                    }
                }
                catch (Throwable e) {
                    YCLog.error(CameraClient.this, e);
                }
            }
        }
        
    }
    
    /**
     * The first camera whose facing matches supplies the orientation, which is 0 if none matches.
     * Front camera with orientation 270 and display ROTATION_0: (360 - 270 % 360) % 360 = 90. Back
     * camera with orientation 90 and display ROTATION_90: (90 - 90 + 360) % 360 = 0. The result
     * feeds setDisplayOrientation and mFrameRotation.
     */
    public void setCameraDisplayOrientation(int mCameraType, Camera camera) {
        int rotation = 0;
        Camera.CameraInfo info = null;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == mCameraType) {
                rotation = info.orientation;
                break;
            }
        }
        mRotation = rotation;
        int degrees = 0;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        switch (wm.getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_0:
            degrees = 0;
            break;
        case Surface.ROTATION_90:
            degrees = 90;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 270;
            break;
        }

        if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (360 - ((rotation + degrees) % 360)) % 360;
        }
        else {
            rotation = (rotation - degrees + 360) % 360;
        }
        mDegrees = degrees;
        mFrameRotation = rotation;

        YCLog.info(this, "camera type: %d orientation: %d, ui degrees: %d",
                        mCameraType, mRotation, degrees);

        camera.setDisplayOrientation(rotation);
    }

    public boolean isTorchOn() {
        return mTorchOn;
    }

    public boolean isCameraStarted() {
        return mIsCameraStarted.get();
    }
    
    /**
     * Stops the camera with the last settings kept, so doStartCamera can reopen it.
     */
    public void doStopCamera() {
        stopCamera();
    }
    
    /**
     * Reuses the current fields, so a restart keeps the preview size chosen by the previous open.
     */
    public void doStartCamera() {
        startCamera(mCameraType, mVideoWidth, mVideoHeight, mFrameRate);
    }

    /**
     * Tears down any earlier timer and encoder thread, opens the camera, sizes the frame pool and
     * creates the preview view. The preview itself starts later, in onSurfaceTextureAvailable.
     */
    private void startCamera(int cameraType, int videoWidth, int videoHeight, int frameRate) {
        try {
            // getAndSet returns the previous value, so a second concurrent call returns at once.
            // The finally block clears the flag on every exit path.
            if (mIsCameraStarting.getAndSet(true)) {
                return;
            }
            mCameraType = cameraType;
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            mVidEncoderWitdh = videoWidth;
            mPVidEncoderHeight = videoHeight;
            mFrameRate = frameRate;
            YCLog.info(this, "Start camera, type %d width %d height %d framerate %d, rotation %d", mCameraType,
                            mVideoWidth, mVideoHeight, mFrameRate, mFrameRotation);

            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
            }
            if (mTim != null) {
                mTim.cancel();
                mPreviewPushTask.cancel();
                mTim = null;
            }
            if (veRun != null) {
                veRun.pushExitMsg();    
            }
            if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                openRearCamera();
            }
            else {
                openFrontCamera();
            }
            // The open methods leave mCamera null on failure, and the view and pool are then not
            // created.
            if (mCamera == null) {
                YCLog.error(this, "Camera create failed!");
                return;
            }
            mIsCameraStarted.set(true);
            // Cleared so onPreviewFrame allocates a spare buffer sized for the new preview.
            mPreviewBuf = null;
            if (mGpuImageRender) {
                // 5 buffers of width*height*12/8 bytes. For 320x240 that is 115200 bytes each.
                // Both branches give the same size here, because the open methods set the encoder
                // and preview sizes alike.
                framePool = new ByteArrayPool(5, mVidEncoderWitdh * mPVidEncoderHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8);
            }
            else {
                framePool = new ByteArrayPool(5, mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8);
            }
            mPreview = new YCVideoPreview(mContext);    
            mPreview.setSurfaceTextureListener(this);
            // The new view is handed over on the caller thread, and the view then drives
            // onSurfaceTextureAvailable.
            mCallerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onPreviewCreated(mPreview);
                    }
                }
            });
        }
        finally {
            mIsCameraStarting.set(false);
        }
    }

    /**
     * Does nothing when no camera is open. Otherwise the camera is released under
     * mCameraReleasLock along with the timer and encoder thread, and onPreviewStopped is called on
     * the current thread, not posted.
     */
    private void stopCamera() {
        if (mCamera != null) {
            YCLog.debug(this, "Stop camera");
            // reconnect is only called on API levels above 8.
            if (Build.VERSION.SDK_INT > 8) {
                try {
                    mCamera.reconnect();
                }
                catch (IOException e) {
                    YCLog.error(this, e.getMessage());
                }
            }

            synchronized (mCameraReleasLock) {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;                
                if (mTim != null) {
                    mTim.cancel();
                    mPreviewPushTask.cancel();
                    mTim = null;
                }
                if (veRun != null) {
                    veRun.pushExitMsg();    
                }
            }
            mIsCameraStarted.set(false);
            if (statusListener != null) {
                statusListener.onPreviewStopped();
            }
        }
    }

    /**
     * Sets the flag that lets PreviewPushTask queue frames. The listener is notified only when a
     * camera is open.
     */
    private void startVideoEncoder() {
        mIsEncoderStarted = true;

        if (mCamera != null) {
            mCallerThreadHandler.post(new Runnable() {
                public void run() {
                    if (statusListener != null) {
                        statusListener.onVideoRecordStarted();
                    }
                }
            });
        }
    }

    /**
     * Notifies only on a real transition, so repeated calls post a single onVideoRecordStopped.
     */
    private void stopVideoEncoder() {
        if (mIsEncoderStarted) {
            mIsEncoderStarted = false;
            mCallerThreadHandler.post(new Runnable() {
                public void run() {
                    if (statusListener != null) {
                        statusListener.onVideoRecordStopped();
                    }
                }
            });
        }
    }
    
    /**
     * Reads the flash mode from the camera instead of mTorchOn, so it reflects the camera's actual
     * setting.
     */
    public boolean getTorch() {
        boolean getTorchSuc = false;
        do {
            
            if (!mCanTorch) {
                break;
            }
            
            if (mCamera == null) {
                break;
            }
            
            Camera.Parameters parameters = mCamera.getParameters();
            if ("torch".equalsIgnoreCase(parameters.getFlashMode())) {
                getTorchSuc = true;
            }
        } while (false);
        return getTorchSuc;
    }

    /**
     * Returns false without changing anything when the camera has no torch mode or none is open.
     */
    public boolean setTorch(boolean on) {
        boolean ret = false;
        do {
            if (!mCanTorch) {
                break;
            }

            if (mCamera == null) {
                break;
            }

            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(on ? "torch" : "off");
            mCamera.setParameters(parameters);
            mTorchOn = on;

            ret = true;
        } while (false);
        return ret;
    }

    /**
     * The filter is stored even when no renderer exists, so a renderer built later in
     * onSurfaceTextureAvailable uses it.
     */
    public void setGPUImageFilter(GPUImageFilter filter) {
        mCurFilter = filter;
        if (mGpuImageRender) {
            synchronized (mGpuRenderSwitchLock) {
                if (offRender != null) {
                    offRender.setParm(mCurFilter, 0);
                }
            }
        }
    }

    /**
     * Releases any open camera, then opens the default camera and configures it. failTime indexes
     * the fps range: at 1 the minimum equals the maximum, for example 30000-30000 from {15000,
     * 30000}, and a failure retries once at 0 with 15000-30000. A second failure posts
     * onOpenCameraFailed.
     */
    private void openRearCamera() {
        if (mCamera != null) {
            if (Build.VERSION.SDK_INT > 8) {
                try {
                    mCamera.reconnect();
                }
                catch (Exception e) {
                    YCLog.error(this, e.getMessage());
                }
            }
            mCamera.release();
            mCamera = null;
        }

        // 1 while the forced max frame rate is still to be tried, 0 after falling back
        int failTime = 0;
        if (MaxFrameRateWhiteList.isBackCameraForceMaxFrameRateSupported()) {
            failTime = 1;
        }
        do {
            try {
                
                // Camera.open() without an id opens the first back-facing camera.
                mCamera = Camera.open();
                Camera.Parameters parameters = mCamera.getParameters();
                mCanTorch = supportTorch(parameters);

                // The chosen size overwrites the requested size, and later restarts request this
                // size again.
                Camera.Size previewSize = selectPreferredSize(parameters, mVideoWidth, mVideoHeight);
                mVideoWidth = previewSize.width;
                mVideoHeight = previewSize.height;
                mPreviewWitdh = previewSize.width;
                mPreviewHeight = previewSize.height;
                mVidEncoderWitdh = mPreviewWitdh;
                mPVidEncoderHeight = mPreviewHeight;
                parameters.setPreviewSize(previewSize.width, previewSize.height);

                int[] range = getMaxFrameRateRange(parameters);
                if (range != null) {
                    // Fixed at the maximum while failTime is 1, otherwise the camera's full
                    // supported range.
                    parameters.setPreviewFpsRange(range[failTime], range[1]);
                }

                parameters.setPreviewFormat(ImageFormat.NV21);
                List<String> fm = parameters.getSupportedFocusModes();
                if (fm.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                if (Build.VERSION.SDK_INT >= 15) {
                    if (parameters.isVideoStabilizationSupported()) {
                        parameters.setVideoStabilization(true);
                    }
                }

                mCamera.setParameters(parameters);
                // Orientation is set after the parameters, because it also records the angles used
                // later by setRotateAngle and the renderer.
                setCameraDisplayOrientation(mCameraType, mCamera);
                YCLog.info(this, "open back camera, width: " + mVideoWidth + ", height: " + mVideoHeight + ", framerate: " + mFrameRate);
                break;
            }
            catch (Exception e) {
                YCLog.error(this, e.getMessage());
                if (mCamera != null) {
                    if (Build.VERSION.SDK_INT > 8) {
                        try {
                            mCamera.reconnect();
                        }
                        catch (Exception e1) {
                            YCLog.error(this, e1.getMessage());
                        }
                    }
                    mCamera.release();
                    mCamera = null;
                }
                // Releases the failed camera and tries once more without the fixed maximum fps.
                if (failTime == 1) {
                    YCLog.info(this, "cannot use max preview fps");
                    failTime = 0;
                    continue;
                }
                mCallerThreadHandler.post(new Runnable() {
                    public void run() {
                        if (statusListener != null) {
                            statusListener.onOpenCameraFailed();
                        }
                    }
                });
                break;
            }
        }
        while(true);
    }

    /**
     * Same configuration as openRearCamera, but the camera id is found by calling getCameraInfo
     * and open through reflection. The early returns for a missing class, method or front camera
     * only log. The listener hears onOpenCameraFailed after a failure with failTime at 0, or when
     * hasFrontCamera is false.
     */
    private void openFrontCamera() {
        if (mCamera != null) {
            if (Build.VERSION.SDK_INT > 8) {
                try {
                    mCamera.reconnect();
                }
                catch (Exception e) {
                    YCLog.error(this, e.getMessage());
                }
            }
            mCamera.release();
            mCamera = null;
        }

        if (hasFrontCamera()) {
            // 1 while the forced max frame rate is still to be tried, 0 after falling back
            int failTime = 0;
            if (MaxFrameRateWhiteList.isFrontCameraForceMaxFrameRateSupported()) {
                failTime = 1;
            }
            
            do {
                try {
                    Class<?> clsCam = Class.forName("android.hardware.Camera");
                    if (clsCam == null) {
                        YCLog.error(this, "Open front camera failed, camera class is not found!");
                        return;
                    }
                    Class<?> clsCamInfo = Class.forName("android.hardware.Camera$CameraInfo");
                    if (clsCamInfo == null) {
                        YCLog.error(this, "Open front camera failed, camera info class is not found!");
                        return;
                    }
                    Method getCameraInfoMethod = clsCam.getMethod("getCameraInfo", int.class, clsCamInfo);
                    if (getCameraInfoMethod == null) {
                        YCLog.error(this, "Open front camera failed, getCameraInfo method is not found!");
                        return;
                    }
                    // One CameraInfo object is reused and refilled for each camera index.
                    Object objCamInfo = clsCamInfo.newInstance();
                    Field fieldFacing = objCamInfo.getClass().getField("facing");
                    int nCameraCount = getCameraCount();
                    int nFrontCamera = -1;
                    for (int nIdx = 0; nIdx < nCameraCount; ++nIdx) {
                        getCameraInfoMethod.invoke(null, nIdx, objCamInfo);
                        int nFacing = fieldFacing.getInt(objCamInfo);
                        // 1 is the value of CameraInfo.CAMERA_FACING_FRONT, so the first
                        // front-facing index wins.
                        if (nFacing == 1) {
                            nFrontCamera = nIdx;
                            break;
                        }
                    }
                    if (nFrontCamera == -1) {
                        YCLog.error(this, "Front camera is not found!");
                        return;
                    }
                    Method openMethod = clsCam.getMethod("open", int.class);
                    if (openMethod == null) {
                        YCLog.error(this, "Open front camera failed, open method is not found!");
                        return;
                    }
                    mCamera = (Camera) openMethod.invoke(null, nFrontCamera);
    
                    Camera.Parameters parameters = mCamera.getParameters();
                    mCanTorch = supportTorch(parameters);

                    Camera.Size previewSize = selectPreferredSize(parameters, mVideoWidth, mVideoHeight);
                    mVideoWidth = previewSize.width;
                    mVideoHeight = previewSize.height;
                    mPreviewWitdh = previewSize.width;
                    mPreviewHeight = previewSize.height;
                    mVidEncoderWitdh = mPreviewWitdh;
                    mPVidEncoderHeight = mPreviewHeight;
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
    
                    int[] range = getMaxFrameRateRange(parameters);
                    if (range != null) {
                        parameters.setPreviewFpsRange(range[failTime], range[1]);
                    }
    
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    List<String> fm = parameters.getSupportedFocusModes();
                    if (fm.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                    if (Build.VERSION.SDK_INT >= 15) {
                        if (parameters.isVideoStabilizationSupported()) {
                            parameters.setVideoStabilization(true);
                        }
                    }
    
                    mCamera.setParameters(parameters);
    
                    setCameraDisplayOrientation(mCameraType, mCamera);
                    YCLog.info(this, "open front camera, width: " + mVideoWidth + ", height: " + mVideoHeight + ", framerate: " + mFrameRate);
                    break;
                }
                catch (Exception e) {
                    YCLog.error(this, e);
                    if (mCamera != null) {
                        if (Build.VERSION.SDK_INT > 8) {
                            try {
                                mCamera.reconnect();
                            }
                            catch (Exception e1) {
                                YCLog.error(this, e1.getMessage());
                            }
                        }                        
                        mCamera.release();
                        mCamera = null;
                    }
                    if (failTime == 1) {
                        YCLog.info(this, "cannot use max preview fps");
                        failTime = 0;
                        continue;
                    }
                    mCallerThreadHandler.post(new Runnable() {
                        public void run() {
                            if (statusListener != null) {
                                statusListener.onOpenCameraFailed();
                            }
                        }
                    });
                    return;
                }
            }
            while(true);
        }
        else {
            YCLog.error(this, "Open front camera failed, camera is not found!");
            mCallerThreadHandler.post(new Runnable() {
                public void run() {
                    if (statusListener != null) {
                        statusListener.onOpenCameraFailed();
                    }
                }
            });
        }
    }
    
    /**
     * The zoom getters return 0 or false when no camera is open.
     */
    public int getZoom() {
        int ret = 0;
        if (mCamera != null) {
            ret = mCamera.getParameters().getZoom();
        }
        return ret;
    }
    
    public int getMaxZoom() {
        int ret = 0;
        if (mCamera != null) {
            ret = mCamera.getParameters().getMaxZoom();
        }
        return ret;
    }
    
    public boolean isZoomSupported() {
        boolean ret = false;
        if (mCamera != null) {
            ret = mCamera.getParameters().isZoomSupported();
        }
        return ret;
    }
    
    /**
     * A value the camera rejects is logged, and the current zoom is kept.
     */
    public void setZoom(int value) {
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setZoom(value);
                mCamera.setParameters(parameters);
            }
            catch (Throwable t) {
                YCLog.error(this, t);
            }
        }
    }

    // Exact match first, then the smallest size not below the preferred one, then the closest size.
    public static Size selectPreferredSize(Camera.Parameters parameters, int preferredWidth, int preferredHeight) {
        // Example with preferred 320x240 and sizes 640x480, 352x288 and 176x144: there is no exact
        // match. Not below 320x240 are 640x480 (delta 560) and 352x288 (delta 32+48=80), so
        // 352x288 wins. If every size were smaller, the third pass would take the smallest
        // absolute difference. Null is returned only when the list is empty.
        Size selectedSize = null;
        int minDelta = Integer.MAX_VALUE;

        // All supported sizes are logged before selection, to help with device-specific sizing.
        List<Size> L = parameters.getSupportedPreviewSizes();
        int nSize = L.size();
        for(int i = 0; i < nSize;++i) {
            Size tempSize = L.get(i);
            YCLog.info("CameraClient", "camera preview size: " + tempSize.width + "x" + tempSize.height);
        }
        Iterator<Size> iterator = L.iterator();
        while (iterator.hasNext()) {
            Size size = iterator.next();
            if ((size.width == preferredWidth) && (size.height == preferredHeight)) {
                selectedSize = size;
                break;
            }
        }
        if (selectedSize == null) {
            Iterator<Size> iterator1 = L.iterator();
            while (iterator1.hasNext()) {
                Size size = iterator1.next();
                if ((size.width < preferredWidth) || (size.height < preferredHeight)) {
                    continue;
                }
                int delta = size.width - preferredWidth + size.height - preferredHeight;
                if (delta < minDelta) {
                    minDelta = delta;
                    selectedSize = size;
                }
            }
        }

        // minDelta is still Integer.MAX_VALUE here, because this pass runs only when the previous
        // one selected nothing.
        if (selectedSize == null) {
            Iterator<Size> iterator2 = L.iterator();
            while (iterator2.hasNext()) {
                Size size = iterator2.next();
                int delta = Math.abs(size.width - preferredWidth) + Math.abs(size.height - preferredHeight);
                if (delta < minDelta) {
                    minDelta = delta;
                    selectedSize = size;
                }
            }
        }

        return selectedSize;
    }

    /**
     * Sorts the rates in descending order and walks them while they are at least kPreferFrameRate.
     * The last one visited has the smallest delta. [30, 15, 10, 7] gives 10. If every rate is
     * below 10, index 0 is the highest rate, so [8, 5] gives 8.
     */
    private int selectPreferredFrameRate(Camera.Parameters parameters) {
        int ret = 0;
        List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();
        Collections.sort(frameRates, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                int rate1 = lhs;
                int rate2 = rhs;
                return rate2 - rate1;
            }
        });

        int minDelta = Integer.MAX_VALUE;
        int rateSize = frameRates.size();
        int selectedIdx = 0;
        for (int i = 0; i < rateSize; i++) {
            int value = frameRates.get(i);
            if (value < kPreferFrameRate) {
                break;
            }

            int delta = value - kPreferFrameRate;
            if (delta < minDelta) {
                selectedIdx = i;
                minDelta = delta;
            }
        }

        ret = frameRates.get(selectedIdx);
        return ret;
    }

    /**
     * True when any supported flash mode contains "torch". A device with no flash list gives
     * false.
     */
    private boolean supportTorch(Camera.Parameters parameters) {
        boolean canTorch = false;
        do {
            List<String> supportedFlash = parameters.getSupportedFlashModes();
            if (supportedFlash == null) {
                break;
            }

            boolean found = false;
            int nFlashModeSize = supportedFlash.size();
            for (int i = 0; i < nFlashModeSize; ++i) {
                String str = supportedFlash.get(i);
                if (str.contains("torch")) {
                    found = true;
                    break;
                }
            }
            canTorch = found;
        }
        while (false);
        return canTorch;
    }

    /**
     * Calls Camera.getNumberOfCameras through reflection with no arguments, and returns 0 if the
     * lookup or call fails.
     */
    private int getCameraCount() {
        int nCameraCount = 0;

        try {
            Class<?> clsCam = Class.forName("android.hardware.Camera");
            if (clsCam != null) {
                Method getNumberOfCameras = clsCam.getMethod("getNumberOfCameras");
                if (getNumberOfCameras != null) {
                    Object aryobjNums[] = null;
                    nCameraCount = (Integer) getNumberOfCameras.invoke(null, aryobjNums);
                }
            }
        }
        catch (Exception e) {
            YCLog.error(this, e.getMessage());
        }

        return nCameraCount;
    }

    // Highest maximum fps; on a tie, the lower minimum fps.
    private static int[] getMaxFrameRateRange(Camera.Parameters parameters) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        int[] max = null;
        Iterator<int[]> iterator = ranges.iterator();
        while (iterator.hasNext()) {
            int[] range = iterator.next();
            if (max == null) {
                max = range;
            }
            else {
                if ((range[1] > max[1]) || ((range[1] == max[1]) && (range[0] < max[0]))) {
                    max = range;
                }
            }
        }
        return max;
    }
    

    /**
     * Front camera: 90 becomes 270 and 270 becomes 90. Back camera: the angle is kept.
     * Orientations 0 and 180 leave mRotateAngle at its previous value, initially 90.
     */
    private void setRotateAngle() {
        if (mFrameRotation == 90 || mFrameRotation == 270) {
            if (mFrameRotation == 90) {
                if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mRotateAngle = 270;
                }
                else {
                    mRotateAngle = 90;
                }
            }
            else {
                if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mRotateAngle = 90;
                }
                else {
                    mRotateAngle = 270;
                }
            }
        }
    }

    /**
     * Any device with two or more cameras counts as having a front one. openFrontCamera still
     * searches for a camera with facing 1.
     */
    private boolean hasFrontCamera() {
        int nCameraCount = getCameraCount();
        return (nCameraCount >= 2);
    }

    /**
     * VideoEncodeRun treats a nonzero result as a failure. ctx is the value Initialize returned.
     */
    private native int PushData(long ctx, byte[] data, int dataLen, long ts, int srcWidth, int srcHeight, int rotateAngle, boolean useGpu);

    private native long Initialize(int threadNum);

    private native int Uninitialize(long ctx);
}
