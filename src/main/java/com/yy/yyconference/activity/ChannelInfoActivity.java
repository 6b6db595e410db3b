/*
 * Shows the current channel's details (logo, name, id, owner, add-friend flag, intro and
 * announcement) and lets the user edit them or leave or delete the channel, depending on their
 * role level. Edits go out to TextEditActivity or the photo helpers and return through
 * onActivityResult. There the changed field is written into the shared current-channel object from
 * ChannelManager and sent with modifyCompanyInfo. A new logo goes first through a logo-token
 * request, and handleUploadSuccess later stores the URL. Listeners for the HTTP session and cloud
 * broadcast are registered in onCreate and removed in onDestroy. The click, broadcast, HTTP,
 * upload and handler objects each receive this activity and call back into its package-level
 * methods.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.ChannelCloudBroadcast.Listener;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.ChannelHttpSession.ChannelListener;
import com.yy.yyconference.session.FileUploadSession.UploadResultCallback;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.PhotoHelper;
import com.yy.yyconference.utils.TimeUtils;
import com.yy.yyconference.widget.RoundImageView;

import java.io.File;

public class ChannelInfoActivity extends BaseChannelStatusBarActivity {
	public static final String EXTRA_KEY = "ChannelInfoActivity.KEY";
	
	/**
	 * Name for the cropped logo, built as the uid plus "_" plus a timestamp when a crop result
	 * arrives with data; it is sent with the logo-token request.
	 */
	String logoFileName = null;
	File logoFile = null;
	String logoUrl = null;
	/**
	 * Created on the first showProgress call and reused after that.
	 */
	private CustomerProgressDialog progressDialog = null;
	
	/**
	 * Request codes passed to TextEditActivity; onActivityResult uses them to pick which channel
	 * field receives the returned text.
	 */
	public static final int REQUEST_EDIT_NAME = 1;
	public static final int REQUEST_EDIT_INTRO = 2;
	public static final int REQUEST_EDIT_ANNOUNCEMENT = 3;
	
	@Bind(R.id.btn_back_channel_info) ImageButton mBtnBack;
	@Bind(R.id.iv_channel_logo) RoundImageView mIvChannelLogo;
	@Bind(R.id.tv_channel_info_name) TextView mTvChannelName;
	@Bind(R.id.tv_channel_info_id) TextView mTvChannelId;
	@Bind(R.id.tv_channel_info_owner) TextView mTvChannelOwner;
	@Bind(R.id.cb_channel_setting_add_friend) CheckBox mCbChannelAddFriend;
	@Bind(R.id.tv_channel_info_intro) TextView mTvChannelIntro;
	@Bind(R.id.tv_channel_info_announcement) TextView mTvChannelAnnouncement;
	@Bind(R.id.iv_channel_delete) ImageView mIvChannelDelete;
	@Bind(R.id.iv_setting_into_logo) ImageView mIvIntoLogo;
	@Bind(R.id.iv_setting_into_channel_name) ImageView mIvIntoName;
	@Bind(R.id.iv_setting_into_channel_intro) ImageView mIvIntoIntro;
	@Bind(R.id.iv_setting_into_channel_announcement) ImageView mIvIntoAnnouncement;
	@Bind(R.id.layout_channel_info_logo) RelativeLayout mLayoutChannelLogo;
	@Bind(R.id.layout_channel_info_name) RelativeLayout mLayoutChannelName;
	@Bind(R.id.layout_channel_info_intro) RelativeLayout mLayoutChannelIntro;
	@Bind(R.id.layout_channel_info_announcement) RelativeLayout mLayoutChannelAnnouncement;
	@Bind(R.id.layout_channel_delete) RelativeLayout mLayoutChannelDelete;
	@Bind(R.id.delete_channel_text_view) TextView mDeleteChannelTextView;
	
	/**
	 * Each helper is built at field initialisation with a reference to this activity, before
	 * onCreate runs.
	 */
	private View.OnClickListener clickListener = new ChannelInfoClickListener(this);
	private Listener cloudListener = new ChannelInfoBroadcastListener(this);
	private ChannelListener httpListener = new ChannelInfoHttpCallback(this);
	UploadResultCallback sessionListener =  new ChannelHeadUploadListener(this);
	Handler uiHandler = new ChannelInfoHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_setting_info);
		
		ButterKnife.bind(this);
		// Both registrations are undone in onDestroy with the same listener objects, so those
		// objects must not be replaced while the activity lives.
		ChannelHttpSession.getInstance().addListener(httpListener);
		ChannelCloudBroadcast.getInstance().addListener(cloudListener);
		
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChannelHttpSession.getInstance().removeListener(httpListener);
		ChannelCloudBroadcast.getInstance().removeListener(cloudListener);
	}
	
	@Override
	public void onBackPressed() {
		// Back always finishes with RESULT_OK.
		setResultAndFinish(true);
	}
	
	void setResultAndFinish(boolean isRefreshHistory) {
		if (isRefreshHistory)
    		setResult(RESULT_OK);
    	else
    		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_EDIT_NAME:
		case REQUEST_EDIT_INTRO:
		case REQUEST_EDIT_ANNOUNCEMENT:
			// An edit is applied only when TextEditActivity returns RESULT_CANCELED together with
			// a data intent.
			if (resultCode == RESULT_CANCELED) {
				ConferenceSession tempChannelInfo = ChannelManager.getInstance().getCurrentChannel();
				if (tempChannelInfo != null && data != null) {
					// The returned intent must carry a "Text" extra, which is the same key
					// startTextEdit uses to pass the current text in.
					String text = data.getCharSequenceExtra("Text").toString();
					if (requestCode == REQUEST_EDIT_NAME) {
						tempChannelInfo.setName(text);
					} else if (requestCode == REQUEST_EDIT_INTRO) {
						tempChannelInfo.setIntro(text);
					} else if (requestCode == REQUEST_EDIT_ANNOUNCEMENT) {
						tempChannelInfo.setBulletin(text);
					}
					// The whole current-channel object is sent, so the update carries every field
					// along with the one just changed.
					ChannelHttpSession.getInstance().modifyCompanyInfo(this, YYConferenceApplication.mUid, 
							YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, tempChannelInfo);
				} else {
					Logger2.e("onActivityResult tempChannelInfo " + tempChannelInfo + " data " + data);
				}
			}
			break;
		case 3023: // take photo;
			PhotoHelper.handleCameraResult(this, resultCode);
			break;
		case 9162: // choose photo;
			if (data != null)
				PhotoHelper.cropImage(this, data.getData());
			break;
		case 6709: // crop photo;
			// Without data, logoFileName keeps any earlier value and is still passed to
			// handleCropResult.
			if (data != null)
				logoFileName = YYConferenceApplication.mUid + "_" + TimeUtils.getTimeStamp();
			logoFile = PhotoHelper.handleCropResult(this, resultCode, data, mIvChannelLogo, logoFileName);
			// A null file from the crop handler means nothing to upload, so no token is requested.
			if (logoFile != null) {
				ChannelHttpSession.getInstance().getMeetingLogoToken(this, YYConferenceApplication.mUid, 
						YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, logoFileName);
			}
			break;
		default:
			break;
		}
	}
	
	private void setupViews() {
		mBtnBack.setOnClickListener(clickListener);
		updateViews();
	}
	
	/**
	 * Fills the views from the current channel and sets which rows respond to clicks. Nothing
	 * changes when there is no channel or its company id is -1. Both role branches set every
	 * listener and the checkbox state explicitly, so calling this again after the role changes
	 * replaces the earlier setup.
	 */
	final void updateViews() {
		ConferenceSession tempChannelInfo = ChannelManager.getInstance().getCurrentChannel();
		if (tempChannelInfo == null || tempChannelInfo.getCompanyId() == -1) 
			return;
		
		String url = tempChannelInfo.getLogo();
		if (url != null && !url.isEmpty()) {
			ImageLoader.getInstance().displayImage(url, mIvChannelLogo, YYConferenceApplication.getSimpleChanneOptions());
		} else {
			mIvChannelLogo.setImageResource(R.drawable.ic_channel_logo_default);
		}
		mTvChannelName.setText(tempChannelInfo.getName());
		mTvChannelId.setText(Integer.toString(tempChannelInfo.getCompanyId()));
		// getOrCreateMember is used so that an unknown owner still yields a Contact2 whose name
		// can be shown.
		Contact2 owner = MemberManager.getInstance().getOrCreateMember(tempChannelInfo.getOwnerId());
		mTvChannelOwner.setText(owner.getName());
		mCbChannelAddFriend.setChecked(tempChannelInfo.isAddFriendAllowed());
		mTvChannelIntro.setText(tempChannelInfo.getIntro());
		mTvChannelAnnouncement.setText(tempChannelInfo.getBulletin());
		
		// the member level decides which fields can be edited
		Contact2 user = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
		// A role level of 255 or above makes logo, name, intro, announcement and the add-friend
		// box editable and labels the bottom row as delete. Example: level 255 shows all four
		// arrow icons, while level 100 hides them.
		if (user.getRoleLevel() >= 255) {
			mLayoutChannelLogo.setOnClickListener(clickListener);
			mLayoutChannelName.setOnClickListener(clickListener);
			mLayoutChannelIntro.setOnClickListener(clickListener);
			mLayoutChannelAnnouncement.setOnClickListener(clickListener);
			mIvChannelDelete.setOnClickListener(clickListener);
			mCbChannelAddFriend.setEnabled(true);
			mCbChannelAddFriend.setOnClickListener(clickListener);
			mDeleteChannelTextView.setText(getString(R.string.channel_delete));
			mLayoutChannelDelete.setVisibility(View.VISIBLE);
			setIntoIconsVisible(true);
		} else {
			// The delete icon keeps its click listener in both branches; handleDeleteChannel
			// decides between deleting and exiting.
			mIvChannelDelete.setOnClickListener(clickListener);
			mCbChannelAddFriend.setEnabled(false);
			mCbChannelAddFriend.setOnClickListener(null);
			mLayoutChannelLogo.setOnClickListener(null);
			mLayoutChannelName.setOnClickListener(null);
			mLayoutChannelIntro.setOnClickListener(null);
			mLayoutChannelAnnouncement.setOnClickListener(null);
			// A level from 100 up to below 255 shows the row labelled as exit. Below 100 the row
			// is hidden and its text cleared.
			if (user.getRoleLevel() >= 100) {
				mLayoutChannelDelete.setVisibility(View.VISIBLE);
				mDeleteChannelTextView.setText(getString(R.string.channel_exit));
			} else {
				mLayoutChannelDelete.setVisibility(View.GONE);
				mDeleteChannelTextView.setText("");
			}
			setIntoIconsVisible(false);
		}
	}
	
	private void setIntoIconsVisible(boolean visible) {
		if (visible) {
			mIvIntoLogo.setVisibility(View.VISIBLE);
			mIvIntoName.setVisibility(View.VISIBLE);
			mIvIntoIntro.setVisibility(View.VISIBLE);
			mIvIntoAnnouncement.setVisibility(View.VISIBLE);
		} else {
			mIvIntoLogo.setVisibility(View.GONE);
			mIvIntoName.setVisibility(View.GONE);
			mIvIntoIntro.setVisibility(View.GONE);
			mIvIntoAnnouncement.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Level 255 or above asks to confirm deleting the channel. Any lower level goes to
	 * showExitDialog.
	 */
	final void handleDeleteChannel() {
		ConferenceSession tempChannelInfo = ChannelManager.getInstance().getCurrentChannel();
		if (tempChannelInfo == null || tempChannelInfo.getCompanyId() == -1) {
			Logger2.e("handleDeleteChannel tempChannelInfo argument error!");
			return;
		}
		
		Contact2 user = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
		if (user.getRoleLevel() >= 255) {
			CustomerAlerDialog.showTwoBtnAlerDialog(this, getString(R.string.channel_delete_tip), new DeleteChannelDialogListener(this, tempChannelInfo));
		} else {
			showExitDialog(user);
		}
	}
	
	private void showExitDialog(Contact2 user) {
		String exitTip = null;
		// Only levels exactly 200 or 100 get an exit message. Any other level leaves exitTip null,
		// and no dialog appears.
		if (user.getRoleLevel() == 200) {
			exitTip = getString(R.string.exit_company_manager_alert);
		} else if (user.getRoleLevel() == 100) {
			exitTip = getString(R.string.exit_company_vip_alert);
		}
		if (exitTip != null) {
			CustomerAlerDialog.showTwoBtnAlerDialog(this, exitTip, new ChannelExitListener(this));
		}
	}
	
	/**
	 * The add-friend flag is sent like the other edits: it is set on the shared channel object and
	 * the whole object goes through modifyCompanyInfo.
	 */
	final void updateAddFriend() {
		ConferenceSession tempChannelInfo = ChannelManager.getInstance().getCurrentChannel();
		if (tempChannelInfo == null || tempChannelInfo.getCompanyId() == -1) {
			Logger2.e("handleDeleteChannel tempChannelInfo argument error!");
			return;
		}
		// The checkbox has already toggled when its click arrives, so its new state is sent as the
		// allow-add-friend flag.
		tempChannelInfo.setAddFriendAllowed(mCbChannelAddFriend.isChecked());
		ChannelHttpSession.getInstance().modifyCompanyInfo(this, YYConferenceApplication.mUid, 
				YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, tempChannelInfo);
	}
	
	final void editName() {
		// The name is capped at 10 characters, the intro at 100 and the announcement at 50, passed
		// through the "TextMaxSize" extra.
		startTextEdit("SetName", getString(R.string.channel_info_name), mTvChannelName.getText().toString(), 10, REQUEST_EDIT_NAME);
	}
	
	final void editIntro() {
		startTextEdit("SetIntro", getString(R.string.channel_info_intro), mTvChannelIntro.getText().toString(), 100, REQUEST_EDIT_INTRO);
	}
	
	final void editAnnouncement() {
		startTextEdit("SetAnnouncement", getString(R.string.channel_info_announcement), mTvChannelAnnouncement.getText().toString(), 50, REQUEST_EDIT_ANNOUNCEMENT);
	}
	
	/**
	 * The "Type", "Title", "Text" and "TextMaxSize" keys are what TextEditActivity receives. The
	 * request code comes back in onActivityResult to route the result.
	 */
	private void startTextEdit(String type, String title, String text, int length, int request) {
		Intent intent = new Intent(this, TextEditActivity.class);
		intent.putExtra("Type", type);
		intent.putExtra("Title", title);
		intent.putExtra("Text", text);
		intent.putExtra("TextMaxSize", length);
		startActivityForResult(intent, request);
	}
	
	/**
	 * Called with the uploaded logo URL; storing it as the logo is what updateViews later reads
	 * as the logo URL.
	 */
	void handleUploadSuccess(String url) {
		ConferenceSession tempChannelInfo = ChannelManager.getInstance().getCurrentChannel();
		if (tempChannelInfo == null || tempChannelInfo.getCompanyId() == -1) {
			Logger2.e("handleUploadSuccess tempChannelInfo argument error!");
			return;
		}
		tempChannelInfo.setLogo(url);
		ChannelHttpSession.getInstance().modifyCompanyInfo(this, YYConferenceApplication.mUid, 
				YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, tempChannelInfo);
	}
	
	final void showUploadFailed() {
		YYConferenceApplication.showToast(R.string.upload_avatar_failed);
	}
	
	/**
	 * The text is used only when the dialog is first created. Later calls reshow the same dialog
	 * with its original text.
	 */
	void showProgress(String text) {
		if (progressDialog == null) {
			progressDialog = CustomerProgressDialog.showAlerDialog(this, text, false);
		} else {
			progressDialog.show();
		}
	}
	
	final void dismissProgress() {
		// Dismissing before any showProgress call does nothing, because the dialog is still null.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
