/*
 * Handles user session results for the people info screen. A logo token starts the avatar upload,
 * and a finished user info update redraws the profile fields from the cached member record.
 */
package com.yy.yyconference.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.UserHttpSession;

class ModifyPeopleInfoSessionCallback extends UserHttpSession.EmptyUserListener {
    final ModifyPeopleInfoActivity activity;

    ModifyPeopleInfoSessionCallback(ModifyPeopleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogoToken(String accessToken, String serverAddr, String account) {
        // The login session is signed in with the given server address and account, and the
        // activity's listener is installed before uploadFile is called. A false return from
        // uploadFile is treated as a failure and the toast is shown at once.
        AppSessionManager.getInstance().loginWithCredential(serverAddr, account);
        AppSessionManager.loginSession.setCallback(activity.mSessionListener);
        if (!AppSessionManager.loginSession.uploadFile(activity.mAvatarFile, accessToken)) {
            activity.showUploadFailedToast();
        }
    }

    @Override
    public void onUserInfoSet() {
        // Redraws every profile field from the cached member record for the current uid. The
        // gender label shows male only when getGender() is 1, and female for any other value.
        Contact2 contact = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
        // The image loader loads the avatar URL into the view using the app's simple display
        // options.
        ImageLoader.getInstance().displayImage(contact.getAvatarUrl(), activity.mImageViewAvatar, YYConferenceApplication.getSimpleOptions());
        activity.mTextViewName.setText(contact.getName());
        activity.mTextViewSignature.setText(contact.getRemark());
        activity.mTextViewGender.setText((contact.getGender() == 1) ? activity.getString(R.string.male) : activity.getString(R.string.female));
    }
}
