/*
 * Toggles between front and back camera while a live stream is publishing.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.hardware.Camera;
import android.view.View;

import com.yy.yyconference.session.ZalsaZaLiveSession;

/**
 * 发布中切换摄像头
 */
class CameraSwitchClickListener implements View.OnClickListener {
    private final LiveFragment fragment;

    CameraSwitchClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Does nothing unless a publish is active and the fragment has a camera preview.
        if (!ZalsaZaLiveSession.getInstance().isPublishing() || fragment.cameraPreview == null) {
            return;
        }
        // The stored facing is flipped before the switch is attempted. It stays flipped even if
        // switchCamera returns false.
        fragment.defaultCamera = fragment.defaultCamera == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (ZalsaZaLiveSession.getInstance().switchCamera(fragment.defaultCamera)) {
            // The switching flag and the disabled button block another switch until they are
            // reset.
            fragment.switchingCamera = true;
            fragment.cameraSwitchBtn.setEnabled(false);
        }
    }
}
