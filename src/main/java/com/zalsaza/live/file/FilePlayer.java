/*
 * Plays an audio file through native media calls and reports status and progress to the handlers
 * inherited from IPlayer. startPlayback creates a native context from the path bytes, reads the
 * total duration and plays from offset 0 to that duration; stopPlayback stops and releases the
 * context. Native code calls the static postAudioPlayerEvent with the player passed at creation;
 * event 1 becomes a percentage progress update and event 3 a finished status. mRunning decides
 * whether a context exists to tear down, so starting again first stops and releases the previous
 * context.
 */
package com.zalsaza.live.file;

import com.zalsaza.live.utils.YCLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class FilePlayer extends IPlayer {

    /**
     * Handle returned by the native create call and passed to every other native call; zero means
     * creation failed, and each start replaces it.
     */
    private long nativeCtxPointer;

    /**
     * Handlers are still null here, so the idle status is only logged and stored in
     * mPlaybackStatus.
     */
    public FilePlayer(long my_handler) {
        super();
        YCLog.debug(this, "FilePlayer " + my_handler);
        idx = my_handler;
        mRunning = new AtomicBoolean(false);
        this.setAndSendStatus(STATUS_IDLE, ERROR_NO_ERROR);
    }

    private void onAudioPlayerEvent(int event,int param1, int param2,int duration,int reserved1,int reserved2, int reserved3) {
        YCLog.debug(this,"OnAudioPlayerEvent %d %d %d %d %d %d %d",event,param1,param2,duration,reserved1,reserved2,reserved3);

        if( event == 1) {
            final float progress = param1;
            float fDuration = duration;
            if( mProgressUpdateHandler != null) {
                // Example: param1 1500 and duration 6000 give 100 * 0.25 = 25; a zero duration
                // makes the float division Infinity or NaN, which the cast turns into
                // Integer.MAX_VALUE or 0.
                int ratio = (int)(100 * (progress/fDuration));
                mProgressUpdateHandler.onProgressUpdate(idx,ratio,param1);
            }
        }
        else if(event == 3) {
            YCLog.debug(this,"Status::Playback finished");
            this.setAndSendStatus(STATUS_PLAYBACK_FINISHED, ERROR_NO_ERROR);
        }
    }

    // Called from native code with the player passed at creation
    private static void postAudioPlayerEvent(Object weak_this, int event, int param1, int param2,int duration,int reserved1,int reserved2, int reserved3) {
        // A null reference is skipped; any object that is not a FilePlayer would throw
        // ClassCastException.
        FilePlayer player = (FilePlayer)weak_this;
        if(player != null) {
            player.onAudioPlayerEvent(event,param1,param2,duration,reserved1,reserved2,reserved3);
        }
    }

    public boolean startPlayback(String filepath) {
        // Tearing down the running context first keeps the old handle from being overwritten while
        // still active.
        if (mRunning.get()) {
            MediaJobAudioPlayerStop(nativeCtxPointer);
            MediaJobAudioPlayerRelease(nativeCtxPointer);
        }
        // Set before creation and cleared again if the native create returns zero.
        mRunning.set(true);
        nativeCtxPointer = MediaJobAudioPlayerCreate(this, filepath.getBytes(), 0);
        if (nativeCtxPointer == 0) {
            mRunning.set(false);
            return false;
        }
        int duration = MediaJobAudioPlayerGetTotalDuration(nativeCtxPointer);
        YCLog.debug(this, "Duration %d", duration);
        MediaJobAudioPlayerPlay(0, duration, nativeCtxPointer);
        this.setAndSendStatus(STATUS_START, ERROR_NO_ERROR);
        return true;
    }

    public void stopPlayback() {
        // Only acts while running, so a repeated call is a no-op and sends no second STATUS_STOP.
        if (mRunning.get()) {
            YCLog.debug(this,"StopPlayback");
            MediaJobAudioPlayerStop(nativeCtxPointer);
            MediaJobAudioPlayerRelease(nativeCtxPointer);
            mRunning.set(false);
            this.setAndSendStatus(STATUS_STOP, ERROR_NO_ERROR);
        }
    }

    private native long MediaJobAudioPlayerCreate(java.lang.Object weak_this, byte[] url,int flags);
    private native int MediaJobAudioPlayerReadUserData(long ctx);
    private native int MediaJobAudioPlayerSetAvailableFileLength(int availableLength,long ctx);
    private native int MediaJobAudioPlayerSeek(int offset,long ctx);
    private native int MediaJobAudioPlayerPause(long ctx);
    private native int MediaJobAudioPlayerResume(long ctx);
    private native int MediaJobAudioPlayerStop(long ctx);
    private native int MediaJobAudioPlayerRelease(long ctx);
    private native int MediaJobAudioPlayerGetTotalDuration(long ctx);
    private native int MediaJobAudioPlayerPlay(int offset,int duration,long ctx);
}
