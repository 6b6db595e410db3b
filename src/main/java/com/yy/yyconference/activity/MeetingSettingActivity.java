/*
 * Shows one meeting's settings screen and turns the user's edits into server requests. onCreate
 * reads the meeting id from the intent and looks the meeting up in the current channel. It then
 * wires one click listener, fills the views, and registers broadcast and room session listeners,
 * which onDestroy removes again. Name edits go through TextEditActivity, password edits through
 * dialogs, and the logo through the camera, pick and crop steps in onActivityResult. Requests go
 * through RoomHttpSession with the stored uid and login token. mMeetingInfo is shared by all of
 * these, and every method that reads it skips its work when it is null.
 */
package com.yy.yyconference.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseChannelStatusBarActivity;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.PhotoHelper;
import com.yy.yyconference.utils.TimeUtils;
import com.yy.yyconference.widget.LinePasswordEdit;

import java.io.File;
import java.util.Map;

public class MeetingSettingActivity extends BaseChannelStatusBarActivity {

    /**
     * Request codes for TextEditActivity results. onActivityResult switches on them next to the
     * photo codes 6709, 9162 and 3023, so they must stay distinct from those.
     */
    public static final int REQUEST_EDIT_NAME = 1;
    public static final int REQUEST_EDIT_PWD = 2;

    @Bind(R.id.meeting_setting_background)
    ImageView mMeetingLogo;
    @Bind(R.id.meeting_setting_changne_logo)
    ImageButton mMeetingChanngeLogo;
    @Bind(R.id.meeting_setting_name)
    TextView mMeetingName;
    @Bind(R.id.meeting_setting_name_layout)
    RelativeLayout mMeetingNameayout;
    @Bind(R.id.meeting_setting_pwd_label)
    TextView mMeetingPwdLabel;
    @Bind(R.id.meeting_setting_pwd)
    TextView mMeetingPwd;
    @Bind(R.id.meeting_setting_pwd_layout)
    RelativeLayout mMeetingPwdLayout;
    @Bind(R.id.meeting_setting_starting)
    CheckBox mMeetingStartCheckBtn;
    @Bind(R.id.meeting_setting_delete)
    ImageButton mMeetingDeleteBtn;
    @Bind(R.id.meeting_setting_enter_permission_layout)
    RelativeLayout mLayoutMeetingPermission;
    @Bind(R.id.tv_meeting_enter_permission)
    TextView mTvMeetingPermission;

    /**
     * State for the logo crop and upload. The name is built when the crop result arrives and is
     * passed on for the upload token. The file is whatever PhotoHelper.handleCropResult returns.
     */
    String mLogoFileName = null;
    File mLogoFile = null;
    String mLogoUrl = null;

    public static final String EXTRA_MEETING_ID = "meetingId";
    /**
     * Stays -1 when the launching intent carries no meetingId extra.
     */
    private int mMeetingId = -1;
    /**
     * Looked up once in onCreate and not reloaded in this class. It stays null when there is no
     * current channel or when getItemById returns null, and the views then keep their layout
     * defaults.
     */
    Meeting mMeetingInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_setting);
        // Binding must come before setClickListeners, which uses the bound view fields; without it
        // those fields are still null.
        ButterKnife.bind(this);

        mMeetingId = getIntent().getIntExtra(EXTRA_MEETING_ID, -1);

        ConferenceSession cs = ChannelManager.getInstance().getCurrentChannel();
        // With no current channel the lookup is skipped and mMeetingInfo stays null.
        if (cs != null) {
            mMeetingInfo = cs.getItemById(mMeetingId);
        }

        // The listener fields are assigned by field initializers when the object is constructed,
        // so they already exist when this runs.
        setClickListeners();
        // Both listeners are registered on shared singletons. onDestroy removes these same
        // objects; without that, the singletons would keep this activity reachable.
        ChannelCloudBroadcast.INSTANCE.addListener(mChannelStatusListener);
        RoomHttpSession.INSTANCE.addRoomListener(mRoomSessionListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelCloudBroadcast.INSTANCE.removeListener(mChannelStatusListener);
        RoomHttpSession.INSTANCE.removeRoomListener(mRoomSessionListener);
    }

    /**
     * The View parameter matches the onClick handler signature and is ignored; the method just
     * closes the screen.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Gives the same listener to all six clickable views, then calls refreshView so the screen
     * shows mMeetingInfo's state as soon as it is wired.
     */
    private void setClickListeners() {

        mMeetingStartCheckBtn.setOnClickListener(mClickListener);
        mMeetingDeleteBtn.setOnClickListener(mClickListener);
        mMeetingChanngeLogo.setOnClickListener(mClickListener);
        mMeetingNameayout.setOnClickListener(mClickListener);
        mMeetingPwdLayout.setOnClickListener(mClickListener);
        mLayoutMeetingPermission.setOnClickListener(mClickListener);
        refreshView();
    }

    /**
     * Starts TextEditActivity for a result with the extras Type, Title, Text and TextMaxSize. The
     * answer comes back to onActivityResult under requestCode, where the Text extra is read.
     */
    private void startTextEdit(String type, String title, String text, int maxLen, int requestCode) {
        Intent intent = new Intent(this, TextEditActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("Title", title);
        intent.putExtra("Text", text);
        intent.putExtra("TextMaxSize", maxLen);
        startActivityForResult(intent, requestCode);
    }

    final void editMeetingName() {
        // Opens the editor prefilled with the name currently shown, with a maximum size of 10,
        // under REQUEST_EDIT_NAME.
        startTextEdit("SetName", getString(R.string.channel_meeting_name),
                mMeetingName.getText().toString(), 10, REQUEST_EDIT_NAME);
    }

    /**
     * Chooses the dialog from the lock state: a locked meeting gets the clear-password
     * confirmation, an unlocked one gets the set-password entry. Without meeting info nothing is
     * shown.
     */
    final void onPasswordClick() {

        if (mMeetingInfo != null) {

            if (mMeetingInfo.isLocked()) { //room has password
                showClearPwdDialog();
            } else {
                showSetPwdDialog();
            }
        }
    }

    private void showClearPwdDialog() {

        CustomerAlerDialog.showTwoBtnAlerDialog(this, getString(R.string.clear_meeting_pwd),
                new MeetingSettingClearPwdListener(this));
    }

    private void showSetPwdDialog() {

        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textEntryView = factory.inflate(R.layout.dialog_set_meeting_pwd_layout,
                (ViewGroup) findViewById(R.id.set_meeting_pwd));

        // The same LinePasswordEdit instance goes to both button listeners, so each one works on
        // the field the user typed into.
        LinePasswordEdit mEditPassword = (LinePasswordEdit) textEntryView.findViewById(
                R.id.meeting_pwd);

        CustomerAlerDialog.AlertBuilder builder = new CustomerAlerDialog.AlertBuilder(this)
                .setContentView(textEntryView)
                .setNegativeButton(R.string.cancel, new MeetingSettingHideKeyboardListener(this, mEditPassword));

        builder.setPositiveButton(R.string.ok, new MeetingSettingPasswordConfirmListener(this, mEditPassword));
        CustomerAlerDialog dialog = builder.create(textEntryView);
        // A touch outside does not dismiss this dialog, so it closes through its buttons or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A bottom sheet with three buttons in the order visitor, vip, manager. They are paired with
     * the Limit20, Limit100 and Limit200 listeners, which carry the same numbers refreshView maps
     * to visitor, member and manager text.
     */
    final void showPermissionDialog() {
        CustomerDialog.BottomSheetBuilder builder = new CustomerDialog.BottomSheetBuilder(
                this);

        builder.addButton(getString(R.string.visitor), new MeetingSettingLimit20Listener(this));

        builder.addButton(getString(R.string.vip), new MeetingSettingLimit100Listener(this));

        builder.addButton(getString(R.string.manager), new MeetingSettingLimit200Listener(this));

        CustomerDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends 1 when the box is checked and 0 when it is not. refreshView checks the box when
     * getLevel() is 1, the value sent here for checked.
     */
    final void updateMeetingStatus() {
        if (mMeetingInfo != null) {
            RoomHttpSession.getInstance()
                    .modifyOnAir(this, YYConferenceApplication.mUid,
                            YYConferenceApplication.mLgTokenTS,
                            YYConferenceApplication.mLgToken,
                            mMeetingInfo.getCompanyId(),
                            mMeetingInfo.getMeetingId(),
                            mMeetingStartCheckBtn.isChecked() ? 1 : 0);
        }
    }

    final void showDeleteDialog() {
        if (mMeetingInfo == null) {
            Logger2.e("mMeetingInfo is null");
            return;
        }

        // Only a member whose role level is at least 200 gets the dialog, and lower levels return
        // without any message. For example, level 100 returns here while level 200 continues.
        Contact2 myself = MemberManager.getInstance().getOrCreateMember(
                YYConferenceApplication.mUid);
        if (myself.getRoleLevel() < 200) {
            return;
        }

        // A getPeopleNum() of 3 picks delete_warning_contains_people; 0 picks delete_warning.
        String alert = getString(mMeetingInfo.getPeopleNum() > 0 ? R.string.delete_warning_contains_people :
                R.string.delete_warning);
        CustomerAlerDialog.showTwoBtnAlerDialog(this, alert, new MeetingSettingDeleteListener(this));
    }

    /**
     * Copies mMeetingInfo into every settings view, from the logo down to the on-air box.
     */
    final void refreshView() {
        if (mMeetingInfo == null) {
            Logger2.e("mMeetingInfo is null");
            return;
        }

        // The note is used as the logo image URI. A null or empty note shows the bundled default
        // background; any other value is loaded by ImageLoader with the meeting display options.
        String logo = mMeetingInfo.getNote();

        if (logo == null || logo.isEmpty()) {
            mMeetingLogo.setImageResource(R.drawable.room_background_default);
        } else {
            ImageLoader.getInstance().displayImage(logo, mMeetingLogo, YYConferenceApplication.getSimpleMeetingOptions());
        }

        mMeetingName.setText(mMeetingInfo.getMeetingName());

        String pwd = mMeetingInfo.getPassword();

        // An unlocked meeting shows the set-password label and an empty value. A locked one shows
        // the clear-password label and the stored password.
        if (!(mMeetingInfo.isLocked())) {
            mMeetingPwdLabel.setText(getResources().getString(R.string.channel_meeting_set_pwd));
            mMeetingPwd.setText("");
        } else {
            mMeetingPwdLabel.setText(getResources().getString(R.string.channel_meeting_clear_pwd));
            mMeetingPwd.setText(pwd);
        }

        // The enter permission is the lowest role the join flags let in: 20 visitors, 100 members,
        // else 200 managers. Only 20, 100 and 200 are known permission levels; any other value is
        // logged and shown as blank text.
        Map<Integer, Integer> settings = mMeetingInfo.getSettings();
        // For example, a 20 flag of 0 with a 100 flag of 1 gives 100, and both flags at 0 give
        // 200. The value is stored with setLimit and then read back for the checks below.
        mMeetingInfo.setLimit(settings.get(20) == 1 ? 20 : settings.get(100) == 1 ? 100 : 200);
        if (mMeetingInfo.getLimit() == 20) {
            mTvMeetingPermission.setText(R.string.channel_meeting_enter_permission_visitor);
        } else if (mMeetingInfo.getLimit() == 100) {
            mTvMeetingPermission.setText(R.string.channel_meeting_enter_permission_member);
        } else if (mMeetingInfo.getLimit() == 200) {
            mTvMeetingPermission.setText(R.string.channel_meeting_enter_permission_manager);
        } else {
            Logger2.e("mMeetingInfo.getLimit() error");
            mTvMeetingPermission.setText("");
        }

        // The on-air box is checked only when getLevel() is exactly 1.
        mMeetingStartCheckBtn.setChecked(mMeetingInfo.getLevel() == 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_EDIT_NAME:

                // An edit is applied only when the result code is 0 and data is present. The text
                // is sent as the new name, and this method does not change the shown name itself.
                if (resultCode == 0 && data != null) {
                    String param = data.getCharSequenceExtra("Text").toString();

                    // check again
                    if (mMeetingInfo != null) {
                        RoomHttpSession.getInstance()
                                .modifyName(this, YYConferenceApplication.mUid,
                                        YYConferenceApplication.mLgTokenTS,
                                        YYConferenceApplication.mLgToken,
                                        mMeetingInfo.getCompanyId(),
                                        mMeetingInfo.getMeetingId(),
                                        param);
                    }
                }

                break;

            case REQUEST_EDIT_PWD:
                // Same rule as the name case: result code 0 and non-null data. The Text extra then
                // goes out as the new password.
                if (resultCode == 0 && data != null) {

                    String pwd = data.getCharSequenceExtra("Text").toString();

                    if (mMeetingInfo != null) {
                        RoomHttpSession.getInstance()
                                .setMeetingPassword(this, YYConferenceApplication.mUid,
                                        YYConferenceApplication.mLgTokenTS,
                                        YYConferenceApplication.mLgToken,
                                        mMeetingInfo.getCompanyId(),
                                        mMeetingInfo.getMeetingId(),
                                        pwd);
                    }
                }
                break;

            case 6709:
                // A new file name is built from the channel id and the current time only when data
                // is present. Otherwise the previous mLogoFileName, which may still be null, goes
                // to handleCropResult.
                if (data != null) {
                    mLogoFileName = ChannelManager.getInstance().getCurrentChannelId()
                            + "_" + TimeUtils.getCurrentTime();
                }

                mLogoFile = PhotoHelper.handleCropResult(this, resultCode, data, mMeetingLogo,
                        mLogoFileName);

                // A non-null file leads to a logo token request under that name. The meeting's
                // logo itself is changed separately through updateMeetingLogo.
                if (mLogoFile != null) {
                    RoomHttpSession.getInstance().getLogoToken(this, YYConferenceApplication.mUid,
                            YYConferenceApplication.mLgTokenTS,
                            YYConferenceApplication.mLgToken,
                            mLogoFileName);
                }

                break;

            case 9162:

                // The result code is not checked here; only a missing intent is skipped before the
                // image URI goes to PhotoHelper.cropImage.
                if (data != null) {
                    PhotoHelper.cropImage(this, data.getData());
                }

                break;

            case 3023:

                // The camera result, including its result code, is left entirely to PhotoHelper.
                PhotoHelper.handleCameraResult(this, resultCode);
                break;

        }
    }

    /**
     * Each of these objects is built at construction time and given this activity, so onCreate can
     * register them.
     */
    private View.OnClickListener mClickListener = new SettingClickListener(this);

    private ChannelCloudBroadcast.Listener mChannelStatusListener = new MeetingSettingBroadcastListener(this);

    private RoomHttpSession.RoomListener mRoomSessionListener = new MeetingSettingSessionListener(this);

    FileUploadSession.UploadResultCallback mSessionListener = new LogoUploadListener(this);

    Handler mHandler = new SettingHandler(this);

    /**
     * Sends fileName as the meeting's new logo name; nothing is sent without meeting info.
     */
    final void updateMeetingLogo(String fileName) {
        if (mMeetingInfo != null) {
            RoomHttpSession.getInstance()
                    .modifyLogo(this, YYConferenceApplication.mUid,
                            YYConferenceApplication.mLgTokenTS,
                            YYConferenceApplication.mLgToken,
                            mMeetingInfo.getCompanyId(),
                            mMeetingInfo.getMeetingId(),
                            fileName);
        }


    }

    final void showUploadFailedToast() {
        YYConferenceApplication.showToast(R.string.upload_avatar_failed);
    }
}
