/*
 * Shows the current user's avatar, name, gender and signature, and sends edits through
 * UserHttpSession. onCreate fills the views from the member record for the stored uid, gives one
 * click listener to four rows, and registers a session listener that onDestroy removes.
 * onActivityResult turns text-editor results into updateUserInfo calls. It also handles the
 * camera, pick and crop steps, which end in an avatar upload request.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.data.Member;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.PhotoHelper;
import com.yy.yyconference.utils.TimeUtils;
import com.yy.yyconference.widget.RoundImageView;

import java.io.File;

public class ModifyPeopleInfoActivity extends BaseConfActivity {

    /**
     * These are instance constants, not static. onActivityResult compares them with the incoming
     * request code before it checks the photo codes 3023, 9162 and 6709.
     */
    public final int REQUEST_EDIT_NAME = 1;
    public final int REQUEST_EDIT_SIGNATURE = 2;
    @Bind(R.id.layout_avatar)
    RelativeLayout mLayoutAvatar;
    @Bind(R.id.layout_name)
    RelativeLayout mLayoutName;
    @Bind(R.id.layout_sex)
    RelativeLayout mLayoutSex;
    @Bind(R.id.layout_signature)
    RelativeLayout mLayoutSignature;
    @Bind(R.id.iv_avatar)
    RoundImageView mImageViewAvatar;
    @Bind(R.id.textview_name_value)
    TextView mTextViewName;
    @Bind(R.id.textview_gender_value)
    TextView mTextViewGender;
    @Bind(R.id.textview_signature_value)
    TextView mTextViewSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_people_info);
        ButterKnife.bind(this);

        Member user = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);

        ImageLoader.getInstance().displayImage(user.getAvatar(), mImageViewAvatar,
                YYConferenceApplication.getSimpleOptions());

        mTextViewName.setText(user.getName());
        mTextViewSignature.setText(user.getSignature());
        // A gender value of 1 shows the male text; any other value shows the female text.
        mTextViewGender.setText(user.getGender() == 1 ? getString(R.string.male) :
                getString(R.string.female));

        // All four rows share the listener built at construction, which is given this activity.
        mLayoutAvatar.setOnClickListener(mClickListener);
        mLayoutName.setOnClickListener(mClickListener);
        mLayoutSex.setOnClickListener(mClickListener);
        mLayoutSignature.setOnClickListener(mClickListener);

        UserHttpSession.getInstance().addListener(mUserSessionListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserHttpSession.getInstance().removeListener(mUserSessionListener);
    }

    public void onBack(View view) {
        finish();
    }

    private void refreshUserInfo() {
        Member user = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);

        ImageLoader.getInstance().displayImage(user.getAvatar(), mImageViewAvatar,
                YYConferenceApplication.getSimpleOptions());

        mTextViewName.setText(user.getName());
        mTextViewSignature.setText(user.getSignature());
        mTextViewGender.setText(user.getGender() == 1 ? getString(R.string.male) :
                getString(R.string.female));
    }

    /**
     * Sends only the avatar file name, with the three fields before it left null, and passes
     * AppSessionManager.credential last.
     */
    final void uploadAvatar(String fileName) {

        UserHttpSession.getInstance().updateUserInfo(this, YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken,
                null,
                null,
                null,
                fileName,
                AppSessionManager.credential);

    }

    private Bitmap mAvatarBitmap = null;
    File mAvatarFile = null;
    String mAvatarFileName = null;

    private View.OnClickListener mClickListener = new ModifyPeopleInfoClickListener(this);

    private UserHttpSession.UserListener mUserSessionListener = new ModifyPeopleInfoSessionCallback(this);

    FileUploadSession.UploadResultCallback mSessionListener = new ModifyPeopleUploadCallback(this);

    Handler mHandler = new ModifyPeopleInfoHandler(this);

    final void showUploadFailedToast() {
        YYConferenceApplication.showToast(R.string.upload_avatar_failed);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The editor result code is not checked, so any returned data counts as an edit.
        if (REQUEST_EDIT_NAME == requestCode) {
            if (data != null) {
                String name = data
                        .getCharSequenceExtra("Text").toString();
                // An empty name is dropped, while an empty signature below is still sent. Clearing
                // the signature therefore reaches the server, but clearing the name does not.
                if (!name.isEmpty()) {
                    UserHttpSession.getInstance().updateUserInfo(this, YYConferenceApplication.mUid,
                            YYConferenceApplication.mLgTokenTS,
                            YYConferenceApplication.mLgToken,
                            name,
                            null,
                            null,
                            null,
                            null);

                }
            }
        } else if (REQUEST_EDIT_SIGNATURE == requestCode) {
            if (data != null) {
                String signature = data
                        .getCharSequenceExtra("Text").toString();

                UserHttpSession.getInstance().updateUserInfo(this, YYConferenceApplication.mUid,
                        YYConferenceApplication.mLgTokenTS,
                        YYConferenceApplication.mLgToken,
                        null,
                        signature,
                        null,
                        null,
                        null);
            }
        } else if (3023 == requestCode) {

            PhotoHelper.handleCameraResult(this, resultCode);
        } else if (requestCode == 9162 &&
                resultCode == RESULT_OK) {
            PhotoHelper.cropImage(this, data.getData());
        } else if (requestCode == 6709) {

            // Every crop result gets a fresh name from the uid and the current time, even when
            // handleCropResult then returns null.
            mAvatarFileName = YYConferenceApplication.mUid + "_" + TimeUtils.getCurrentTime();
            mAvatarFile = PhotoHelper.handleCropResult(this, resultCode, data,
                    mImageViewAvatar,
                    mAvatarFileName);

            // Only a non-null file leads to the upload request. Setting that name as the avatar
            // goes through updateUserInfo in uploadAvatar(String).
            if (mAvatarFile != null) {
                UserHttpSession.getInstance().uploadAvatar(this, YYConferenceApplication.mUid,
                        YYConferenceApplication.mLgTokenTS,
                        YYConferenceApplication.mLgToken,
                        mAvatarFileName);
            }
        }
    }
}
