/*
 * Reacts to user HTTP session events for the personal info screen and overrides only two callbacks
 * of the empty base listener. When an upload token arrives, it logs the shared session in with
 * that bucket and token and uploads the fragment's avatar file. When user info is set, it
 * refreshes the avatar, name, signature and gender views from the cached member.
 */
package com.yy.yyconference.fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.UserHttpSession;

class PersonalInfoHttpListener extends UserHttpSession.EmptyUserListener {
    final PersonalInfoFragment personalInfoFragment;

    PersonalInfoHttpListener(final PersonalInfoFragment fragment) {
        this.personalInfoFragment = fragment;
    }

    @Override
    public void onLogoToken(String fileName, String bucket, String token) {
        AppSessionManager.getInstance().loginWithCredential(bucket, token);
        // The callback is set before uploadFile so that results reach AvatarUploadCallback. A
        // false return is reported at once as a failed upload.
        AppSessionManager.loginSession.setCallback(personalInfoFragment.uploadCallback);
        if (!AppSessionManager.loginSession.uploadFile(personalInfoFragment.avatarFile, fileName)) {
            personalInfoFragment.showUploadAvatarFailed();
        }
    }

    @Override
    public void onUserInfoSet() {
        Contact2 personal = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);

        ImageLoader.getInstance().displayImage(personal.getAvatarUrl(), personalInfoFragment.mImageViewAvatar, YYConferenceApplication.getSimpleOptions());
        personalInfoFragment.mTextViewName.setText(personal.getName());
        personalInfoFragment.mTextViewSignature.setText(personal.getRemark());
        // Gender 1 shows male; every other value shows female.
        personalInfoFragment.mTextViewGender.setText(personal.getGender() == 1 ? personalInfoFragment.getString(R.string.male) :
                personalInfoFragment.getString(R.string.female));
    }
}
