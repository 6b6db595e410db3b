/*
 * Handles avatar upload outcome messages for the people info screen on the thread of the handler's
 * Looper.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.AppSessionManager;

class ModifyPeopleInfoHandler extends Handler {
    final ModifyPeopleInfoActivity activity;

    ModifyPeopleInfoHandler(ModifyPeopleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1000 carries the uploaded file name in obj, as posted by the upload callback, and
        // the avatar URL is the file URL for AppSessionManager.account plus that name. Code 1002
        // shows the failure toast, and other codes are ignored.
        switch (msg.what) {
            case 1000:
                // 头像文件已上传
                activity.uploadAvatar(YYConferenceApplication.getBS2FileUrl(AppSessionManager.account) + msg.obj);
                break;
            case 1002:
                activity.showUploadFailedToast();
                break;
            default:
                break;
        }
    }
}
