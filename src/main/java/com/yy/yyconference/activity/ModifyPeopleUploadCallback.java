/*
 * Receives avatar file upload results for the people info screen. Only success and failure act,
 * while start, progress and cancel are ignored.
 */
package com.yy.yyconference.activity;

import android.os.Message;

import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.utils.Logger2;

class ModifyPeopleUploadCallback implements FileUploadSession.UploadResultCallback {
    final ModifyPeopleInfoActivity activity;

    ModifyPeopleUploadCallback(ModifyPeopleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Object data) {
    }

    @Override
    public void onSuccess(Object data) {
        // 通知界面头像文件已上传
        Message msg = new Message();
        // Success is forwarded as message 1000 with the avatar file name, so the handler builds
        // the URL and calls uploadAvatar on its own thread rather than inside this callback.
        msg.what = 1000;
        msg.obj = activity.mAvatarFileName;
        activity.mHandler.sendMessage(msg);
        Logger2.info("上传头像成功");
    }

    @Override
    public void onProgress(int progress, Object data) {
    }

    @Override
    public void onCancel(Object data) {
    }

    @Override
    public void onFailure(Object data) {
        // Failure calls the toast directly, without going through the handler.
        activity.showUploadFailedToast();
    }
}
