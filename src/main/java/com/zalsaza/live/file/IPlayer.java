/*
 * Base player that holds status and error codes, an index, a running flag and listener slots.
 * setAndSendStatus stores the status and forwards it with the player's index to both the status
 * handler and the manager handler; subclasses call it on each state change. The progress handler
 * is only stored here and invoked by subclasses. pause, resume and stopPlayback are empty
 * defaults, and releasePlayer only logs.
 */
package com.zalsaza.live.file;

import com.zalsaza.live.utils.YCLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class IPlayer {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_STOP = 2;
    public static final int STATUS_PLAYBACK_FINISHED = 3;
    public static final int STATUS_ERROR = 101;
    public static final int STATUS_RELEASE_ME = 100;

    /**
     * Sent as the error value alongside ordinary status changes.
     */
    public static final int ERROR_NO_ERROR = -100;
    public static final int ERROR_OPEN_FILE_FAIL = -1;
    public static final int ERROR_AUDIOENGINE_ERROR = -2;
    public static final int ERROR_STUDIO_REPLAY_PREPARE_ERROR =-3;
    public static final int ERROR_STUDIO_PLAYBACK_ERROR = -4;

    public int mPlaybackStatus;

    public long idx = 0;
    /**
     * Null until a subclass creates it, so isRunning throws NullPointerException before then.
     */
    public AtomicBoolean mRunning = null; //true when it's playing

    public interface IPlayerStatusUpdate {
        void onStatusUpdate(long idx, int status, int error);
    }

    public interface IProgressUpdate {
        void onProgressUpdate(long idx, int progress, int offset);
    }

    /**
     * No field or setter in this class uses this interface.
     */
    public interface IDownloadStatusUpdate{
        void onDownloadStatusUpdate(long idx,int status);
    }

    public interface IPlayerManagerUpdate {
        void onUpdate(long idx, int status, int error);
    }

    public IPlayerStatusUpdate mPlayerStatusUpdateHandler = null;
    public IProgressUpdate mProgressUpdateHandler = null;

    public IPlayerManagerUpdate mPlayerManagerUpdateHandler = null;

    public void setStatusUpdateHandler(IPlayerStatusUpdate handler) {
        mPlayerStatusUpdateHandler = handler;
    }

    public void setProgressUpdateHandler(IProgressUpdate handler) {
        mProgressUpdateHandler = handler;
    }

    public void setPlayerManagerUpdateHandler(IPlayerManagerUpdate handler) {
        mPlayerManagerUpdateHandler = handler;
    }

    public void stopPlayback() {}

    public void pause(){
    }

    public void resume(){
    }

    public long getIndex() {
        return idx;
    }

    public boolean isRunning() {
        return mRunning.get();
    }

    /**
     * Both handlers run synchronously on the caller's thread, which for FilePlayer's finished
     * event is the native callback thread.
     */
    public void setAndSendStatus(int status, int error) {
        YCLog.debug(this,"status change " + status);
        mPlaybackStatus = status;
        if (mPlayerStatusUpdateHandler != null) {
            mPlayerStatusUpdateHandler.onStatusUpdate(idx, status, error);
        }
        if (mPlayerManagerUpdateHandler != null) {
            mPlayerManagerUpdateHandler.onUpdate(idx,status,error);
        }
    }

    public void releasePlayer() {
        YCLog.debug(this, "Relase Handler and HandlerThread thread");
    }
}
