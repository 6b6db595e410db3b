/*
 * Shows and edits the current user's profile. onCreateView binds the views, fills them from the
 * member record for YYConferenceApplication.mUid, and sends every row click and the drawer button
 * to one shared listener. Edit results come back through onActivityResult, which sends a new name
 * or signature through setUserInfo. For the cropped-avatar result it saves the image to a file and
 * requests an upload token with getLogoToken. Helper objects built with this fragment (the session
 * listener, upload callback and handler) can call the package-visible uploadAvatar and
 * showUploadAvatarFailed. The session listener is added in onCreateView and removed in onDestroy.
 */
package com.yy.yyconference.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.listener.SelectListener;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.PhotoHelper;
import com.yy.yyconference.utils.TimeUtils;
import com.yy.yyconference.widget.RoundImageView;

import java.io.File;

public class PersonalInfoFragment extends Fragment {

    /**
     * Matched against requestCode in onActivityResult; an edit screen must be started with the
     * matching code for its result to be handled.
     */
    public final int requestNameCode = 1;
    public final int requestSignatureCode = 2;

    @Bind(R.id.layout_avatar)
    RelativeLayout mLayoutAvatar;
    @Bind(R.id.layout_name)
    RelativeLayout mLayoutName;
    @Bind(R.id.layout_sex)
    RelativeLayout mLayoutSex;
    @Bind(R.id.layout_signature)
    RelativeLayout mLayoutSignature;

    @Bind(R.id.btn_drawer_show)
    ImageButton mBtnDrawerShow;
    @Bind(R.id.iv_avatar)
    RoundImageView mImageViewAvatar;
    @Bind(R.id.textview_name_value)
    TextView mTextViewName;
    @Bind(R.id.textview_gender_value)
    TextView mTextViewGender;
    @Bind(R.id.textview_signature_value)
    TextView mTextViewSignature;

    private Bitmap avatarBitmap = null;

    /**
     * Set from the crop result; null when cropping produced no file, and then no token is
     * requested.
     */
    File avatarFile = null;

    /**
     * Built as uid, an underscore and the current time string: for uid 42 it is "42_" followed by
     * TimeUtils.currentTimeString().
     */
    String avatarFileName = null;

    /**
     * Null when the host context does not implement SelectListener.
     */
    SelectListener activityListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectListener) {
            activityListener = (SelectListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_modify_people_info, container, false);
        // The @Bind fields are null until this call, so it must come before any use of them.
        ButterKnife.bind(this, view);
        Contact2 member = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
        ImageLoader.getInstance().displayImage(member.getAvatarUrl(), mImageViewAvatar, YYConferenceApplication.getSimpleOptions());
        mTextViewName.setText(member.getName());
        mTextViewSignature.setText(member.getRemark());
        // A gender of 1 shows the male string; any other value, including 0, shows the female
        // string.
        mTextViewGender.setText(member.getGender() == 1 ? getString(R.string.male) : getString(R.string.female));
        mLayoutAvatar.setOnClickListener(clickListener);
        mLayoutName.setOnClickListener(clickListener);
        mLayoutSex.setOnClickListener(clickListener);
        mLayoutSignature.setOnClickListener(clickListener);
        mBtnDrawerShow.setOnClickListener(clickListener);
        // Paired with the removal in onDestroy.
        UserHttpSession.getInstance().addListener(sessionListener);
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        UserHttpSession.getInstance().removeListener(sessionListener);
    }

    /**
     * Field initializers run when the fragment is constructed, so these listeners already exist
     * when onCreateView uses them, even though they are declared below it.
     */
    private View.OnClickListener clickListener = new ProfileClickListener(this);

    private UserHttpSession.UserListener sessionListener = new PersonalInfoHttpListener(this);
    /**
     * Package-visible and built with this fragment, so the upload result can be reported back to
     * it.
     */
    FileUploadSession.UploadResultCallback uploadCallback = new AvatarUploadCallback(this);

    Handler handler = new PersonalInfoHandler(this);

    /**
     * Repeats the view filling from onCreateView using the latest member record; needs the views
     * to be bound.
     */
    private void refreshUserInfo() {
        Contact2 member = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
        ImageLoader.getInstance().displayImage(member.getAvatarUrl(), mImageViewAvatar, YYConferenceApplication.getSimpleOptions());
        mTextViewName.setText(member.getName());
        mTextViewSignature.setText(member.getRemark());
        mTextViewGender.setText(member.getGender() == 1 ? getString(R.string.male) : getString(R.string.female));
    }

    /**
     * The file name is the only profile value passed; the other profile slots are null and it also
     * sends AppSessionManager.credential, which the name and signature updates pass as null.
     */
    final void uploadAvatar(String fileName) {
        UserHttpSession.getInstance().setUserInfo(getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, null, null, null, fileName, AppSessionManager.credential);
    }

    final void showUploadAvatarFailed() {
        YYConferenceApplication.showToast(R.string.upload_avatar_failed);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info("requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        // An empty name is not sent; a null data intent is ignored.
        if (requestNameCode == requestCode) {
            if (null != data) {
                CharSequence name = data.getCharSequenceExtra("Text");
                if (!name.toString().isEmpty()) {
                    UserHttpSession.getInstance().setUserInfo(getActivity(),
                            YYConferenceApplication.mUid,
                            YYConferenceApplication.mLgTokenTS,
                            YYConferenceApplication.mLgToken,
                            name.toString(), null, null, null, null);
                }
            }
        } else if (requestSignatureCode == requestCode) {
            // Unlike the name, an empty signature is sent, so a signature can be cleared.
            if (null != data) {
                CharSequence signature = data.getCharSequenceExtra("Text");
                UserHttpSession.getInstance().setUserInfo(getActivity(),
                        YYConferenceApplication.mUid,
                        YYConferenceApplication.mLgTokenTS,
                        YYConferenceApplication.mLgToken,
                        null, null, signature.toString(), null, null);
            }
        } else if (3023 == requestCode) {
            // photo taken with the camera
            PhotoHelper.handleCameraResult(getActivity(), resultCode);
        } else if (9162 == requestCode && resultCode == getActivity().RESULT_OK) {
            // image picked from the gallery
            PhotoHelper.cropImage(getActivity(), data.getData());
        } else if (6709 == requestCode) {
            // cropped avatar image
            avatarFileName = YYConferenceApplication.mUid + "_" + TimeUtils.currentTimeString();
            // The crop helper also receives the avatar view and returns the saved file, or null
            // when there is none.
            avatarFile = PhotoHelper.handleCropResult(getActivity(), resultCode, data, mImageViewAvatar, avatarFileName);
            if (null != avatarFile) {
                // Requests an upload token for the generated file name; the rest of the upload
                // continues in the callbacks held by this fragment.
                UserHttpSession.getInstance().getLogoToken(getActivity(),
                        YYConferenceApplication.mUid,
                        YYConferenceApplication.mLgTokenTS,
                        YYConferenceApplication.mLgToken,
                        avatarFileName);
            }
        }
    }
}
