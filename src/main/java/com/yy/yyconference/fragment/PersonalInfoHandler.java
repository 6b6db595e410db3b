/*
 * Handles avatar upload results on this handler's thread for PersonalInfoFragment. Message 1000,
 * sent by AvatarUploadCallback, carries the uploaded file name. Code 1002 shows the failure, and
 * all other codes are ignored.
 */
package com.yy.yyconference.fragment;

import android.os.Handler;
import android.os.Message;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.AppSessionManager;

class PersonalInfoHandler extends Handler {
    final PersonalInfoFragment personalInfoFragment;

    PersonalInfoHandler(PersonalInfoFragment fragment) {
        this.personalInfoFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // The full avatar URL is the account's BS2 file base URL with the file name from
                // msg.obj appended.
                final String url = YYConferenceApplication.getBS2FileUrl(AppSessionManager.account) + msg.obj;
                personalInfoFragment.uploadAvatar(url);
                break;
            case 1002:
                personalInfoFragment.showUploadAvatarFailed();
                break;
            default:
                break;
        }
    }
}
