/*
 * Receives avatar upload results for PersonalInfoFragment and turns them into UI work. Success is
 * not handled here directly but is posted as a message through the fragment's handler. Failure
 * calls the fragment's failure display straight away, and start, progress and cancel are ignored.
 */
package com.yy.yyconference.fragment;

import android.os.Message;

import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.utils.Logger2;

class AvatarUploadCallback implements FileUploadSession.UploadResultCallback {
    final PersonalInfoFragment personalInfoFragment;

    AvatarUploadCallback(PersonalInfoFragment fragment) {
        this.personalInfoFragment = fragment;
    }

    @Override
    public void onStart(Object param) {

    }

    @Override
    public void onSuccess(Object param) {
        // 上传头像成功
        Message msg = new Message();
        // PersonalInfoHandler sends code 1000 on to uploadAvatar, and obj carries the uploaded
        // file name.
        msg.what = 1000;
        msg.obj = personalInfoFragment.avatarFileName;
        personalInfoFragment.handler.sendMessage(msg);
        Logger2.info("上传头像成功");
    }

    @Override
    public void onProgress(int progress, Object param) {

    }

    @Override
    public void onCancel(Object param) {

    }

    @Override
    public void onFailure(Object param) {
        // 上传头像失败
        personalInfoFragment.showUploadAvatarFailed();
    }
}
