/*
 * Relays camera preview status callbacks from the media SDK to the owning live session. Each
 * preview event updates the session's publishing flag where relevant and posts a Message with its
 * own what code to the session's handler for the UI side. Preview start and stop also start or
 * stop video publishing through the YCMedia singleton. Record start and stop events are only
 * logged.
 */
package com.yy.yyconference.session;

import android.os.Message;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

class CameraPreviewListener implements YCCameraStatusListener {

    /**
     * Shared with the session; the preview and camera callbacks read its mSessionHandler and write
     * its mPublishing flag.
     */
    final ZalsaZaLiveSession session;
    
    CameraPreviewListener(ZalsaZaLiveSession session) {
        this.session = session;
    }
    
    @Override
    public void onPreviewCreated(YCVideoPreview preview) {
        // A fresh Message carries the preview object itself as obj, so the receiver of what code 1
        // gets the preview.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = preview;
        session.mPublishing = true;
        //NOTE to main activity
        if (null != session.mSessionHandler) {
            session.mSessionHandler.sendMessage(msg);
            Logger2.debug("onPreviewCreated");
        } else {
            Logger2.warn("onPreviewCreated, the acitivty handle is null");
        }
    }

    @Override
    public void onPreviewStartSuccess() {
        // Publishing begins only once preview is running: the flag is set first, then the SDK is
        // asked to publish, then code 2 is posted.
        session.mPublishing = true;
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
        
        Message msg = new Message();
        msg.what = 2;
        session.mSessionHandler.sendMessage(msg);
        Logger2.debug("onPreviewStartSuccess");
    }

    @Override
    public void onPreviewStartFailed() {
        Message msg = new Message();
        msg.what = 7;
        session.mSessionHandler.sendMessage(msg);
        Logger2.debug("onPreviewStartFailed");
        YYConferenceApplication.showToast(R.string.preview_camera_failed);
    }

    @Override
    public void onPreviewStopped() {
        // Clears the flag, posts code 3, and only then asks the SDK to stop publishing video, the
        // reverse of the order used on start.
        session.mPublishing = false;
        
        Message msg = new Message();
        msg.what = 3;
        session.mSessionHandler.sendMessage(msg);
        
        Logger2.debug("onPreviewStopped, send the msg 'CAMERA_PREVIEW_STOP' to activity ");
        
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
    }

    @Override
    public void onOpenCameraFailed() {
        Message msg = new Message();
        msg.what = 4;
        session.mSessionHandler.sendMessage(msg);
        Logger2.debug("onOpenCameraFailed");
    }

    @Override
    public void onVideoRecordStarted() {
        Logger2.debug("onVideoRecordStarted");
    }

    @Override
    public void onVideoRecordStopped() {
        Logger2.debug("onVideoRecordStopped");
    }
}
