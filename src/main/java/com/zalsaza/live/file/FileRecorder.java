/*
 * Records audio to a file through native recorder calls made on a background thread, and reports
 * volume, start, full and stop events to a listener. The static flags sStart and sStop allow one
 * recording across all instances and one pending stop at a time. Native code calls
 * postAudioRecorderProcessEvent with volume levels and postAudioRecorderStopEvent when recording
 * ends, which stores the duration used later. Stopping releases the native context, passes the
 * file name and duration to MediaFileUtil.writeLength, and returns a path named from the file's
 * MD5 plus the .aud extension, or an empty path for short recordings.
 */
package com.zalsaza.live.file;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalsaza.live.utils.Md5;
import com.zalsaza.live.utils.MediaFileUtil;
import com.zalsaza.live.utils.ThreadPool;
import com.zalsaza.live.utils.YCLog;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileRecorder {
    /**
     * Passed to the native create call as the maximum duration, 60000 ms.
     */
    private static final int MAX_DURATION = 1000 * 60; //60 seconds

    public static final int RECORDER_STOPPED = 0;
    public static final int RECORDER_STARTED = 1;
    /**
     * Sent from setStop when the native recorder reports that it stopped on its own.
     */
    public static final int RECORDER_FULL = 2;

    public static final String VOICE_EXT = ".aud";
    /**
     * Reported through onError when the native start returns -960.
     */
    public static final int ERROR_INIT_RECORD_DEVICE = 401;

    /**
     * Volume, start and stop callbacks are posted to the main thread; onError and RECORDER_FULL
     * are called directly on the thread that raises them.
     */
    static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the single-recording rule spans every FileRecorder instance.
     */
    static final AtomicBoolean sStart = new AtomicBoolean();
    static final AtomicBoolean sStop = new AtomicBoolean();

    private String mFilename;

    /**
     * Set only by setStop; if the native stop event never arrives it stays 0 and the recording is
     * discarded as too short.
     */
    private int mRecDuration = 0;
    private int mStopReason = 0;
    private long mCtx = 0;

    IRecordLocalFileListener mCb = null;
    int mUid = 0;

    public static boolean isRecordStarted() {
        return sStart.get();
    }

    public interface IRecordLocalFileListener{
        void onVolumeUpdate(int vol);
        void onError(int err);
        void onRecordEvent(int event, int uid, int reserved1, String watermarkInfo);
    }

    private static void postAudioRecorderProcessEvent(java.lang.Object weak_this, int event, float param1) {
        FileRecorder recorder = (FileRecorder)weak_this;
        if (recorder != null) {
            recorder.updateVolume(param1);
        }
    }

    private static void postAudioRecorderStopEvent(java.lang.Object weak_this, int errCode, int duration) {
        FileRecorder recorder = (FileRecorder)weak_this;
        if (recorder != null) {
            recorder.setStop(errCode,duration);
        }
    }

    /**
     * Runs on whatever thread native code calls from, and the listener is invoked directly rather
     * than through sMainHandler.
     */
    private void setStop(int errCode, int duration) {
        YCLog.debug(this, "SetStop errCode %d duration %d", errCode, duration);
        mStopReason = errCode;
        mRecDuration = duration;
        if (mCb != null) {
            mCb.onRecordEvent(RECORDER_FULL, mUid, -1, "");
        }
    }

    private void updateVolume(final float volume) {
        YCLog.debug(this, "Update volume " + volume);
        if (mCb != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Example: a volume of 0.37 is reported as 37.
                    mCb.onVolumeUpdate((int)(volume * 100));
                }
            });
        }
    }

    public void startRecordToFile(final int uid, final String filename, final IRecordLocalFileListener cb) {
        // compareAndSet makes a second start while one is active return silently without touching
        // any state.
        if (!sStart.compareAndSet(false, true)) return;

        YCLog.debug(this, "Start Record To File " + filename);
        mCb = cb;
        mUid = uid;
        mFilename = filename;
        // Cleared so a duration or stop reason from the previous recording is not reused.
        mRecDuration = 0;
        mStopReason = 0;
        ThreadPool.asyncRun(new Runnable() {
            @Override
            public void run() {
                doStartRecord(uid, filename, cb);
            }
        });
    }

    final void doStartRecord(final int uid, final String filename, final IRecordLocalFileListener listener) {
        // mCtx is assigned on the pool thread; stopRecordToFile reads it later on another pool
        // thread.
        mCtx = MediaJobAudioRecorderCreate(this, filename.getBytes(), MAX_DURATION, uid);
        // On this path sStart stays set, so a stop call is still needed before another start can
        // proceed.
        if(MediaJobAudioRecorderStart(mCtx) == -960) {
            if (mCb != null) {
                mCb.onError(ERROR_INIT_RECORD_DEVICE);
            }
            return;
        }
        if (listener != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordEvent(RECORDER_STARTED, uid, -1, "");
                }
            });
        }
    }

    public void stopRecordToFile(final String path) {
        // Proceeds only when a recording was started and no stop is already pending; the
        // compareAndSet claims the stop.
        if (!sStart.get() || !sStop.compareAndSet(false, true)) return;
        ThreadPool.asyncRun(new Runnable() {
            @Override
            public void run() {
                final String filePath = doStopRecord(path);
                // Flags are cleared once the native stop and release return, before the one-second
                // sleep and the listener callback.
                sStart.set(false);
                sStop.set(false);
                SystemClock.sleep(TimeUnit.SECONDS.toMillis(1));
                if (mCb != null) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any exception thrown by the listener is swallowed so the log
                                // line still runs.
                                mCb.onRecordEvent(RECORDER_STOPPED, mUid, -1, filePath);
                            } catch (Throwable ignored) {}
                            YCLog.debug(this, "STOP RECORD " + filePath);
                        }
                    });
                }
            }
        });
    }

    final String doStopRecord(final String path) {
        YCLog.debug(this, "Stop Recorder To File %s", path);
        MediaJobAudioRecorderStop(mCtx);
        MediaJobAudioRecorderRelease(mCtx);
        // Runs for every recording, including those that are then discarded.
        MediaFileUtil.writeLength(mFilename, mRecDuration);
        String filepath = "";
        int duration = mRecDuration;
        // Recordings of 1200 ms or less are discarded
        if (duration > 1200) {
            YCLog.debug(this, "current temp voice filename = %s", mFilename);
            // Example: an MD5 name m becomes m.aud and then dir + m.aud; a null or empty MD5
            // yields an empty path.
            String name = Md5.fileMd5(mFilename);
            if (name != null && name.length() != 0) {
                name += FileRecorder.VOICE_EXT;
                filepath = getVoicePath(path, name);
            } else {
                filepath = "";
            }
        } else {
            filepath = "";
        }
        return filepath;
    }

    /**
     * Keeps only the part after the last separator and appends it directly to dir with no
     * separator added, so dir must end with one: "/a/" and "x/y.aud" give "/a/y.aud"; a null file
     * name returns dir alone.
     */
    public static String getVoicePath(String dir,String fileName){
        if(fileName!=null){
            int index = fileName.lastIndexOf(File.separatorChar);
            if(index != -1) fileName = fileName.substring(index + 1);
        }
        else fileName = "";
        return dir + fileName;
    }

    private native long MediaJobAudioRecorderCreate(java.lang.Object weak_this, byte[] filename,int maxDuration, int uid);
    private native int MediaJobAudioRecorderStart(long ctx);
    private native int MediaJobAudioRecorderStop(long ctx);
    private native int MediaJobAudioRecorderRelease(long ctx);
    private native int MediaJobAudioRecorderGetRecordDuration(long ctx);
}
