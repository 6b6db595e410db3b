/*
 * Screen for creating a channel from a typed name and an optional logo photo. The create button
 * stays disabled until the name field holds text. Tapping the image or camera starts the photo
 * flow through PhotoHelper; the crop result becomes channelLogoFile, named from the user id and a
 * timestamp. A ChannelHttpSession listener is registered for the activity's lifetime. Listener,
 * handler and upload-callback objects are built with the activity itself, and uploadChannelInfo
 * logs in with the supplied credential before uploading the logo.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseStatusBarActivity;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.PhotoHelper;
import com.yy.yyconference.utils.TimeUtils;
import com.yy.yyconference.widget.RoundImageView;

import java.io.File;

/**
 * 新建频道的界面
 */
public class CreateChannelActivity extends BaseStatusBarActivity {
	public static final String CHANNEL_ID_EXTRA = "CHANNELID";

	@Bind(R.id.allow_radio)
	RadioButton mAllowAddFriendRadio;
	@Bind(R.id.btn_create_channel)
	Button mBtnCreateChannel;
	@Bind(R.id.channel_name_editText)
	EditText mChannelNameEditView;
	@Bind(R.id.channel_imageView)
	RoundImageView mChannelHeadImage;
	@Bind(R.id.camera)
	ImageButton mCamera;
	private Button createButton = null;
	/**
	 * Set in the crop branch of onActivityResult and passed to PhotoHelper as the saved logo's
	 * name; it stays null until a crop returns data.
	 */
	String channelLogoName = null;
	private File channelLogoFile = null;

	String channelName = null;
	String channelSubject = null;
	int channelTypeCode = 0;

	private CustomerProgressDialog progressDialog = null;
	/**
	 * Created when the activity is constructed and given the activity.
	 */
	Handler uiHandler = new CreateChannelActivityHandler(this);
	public static final int REQUEST_CODE_PICK = 0x65;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_channel);
		ButterKnife.bind(this);

		initViews();
		// Paired with the removal in onDestroy; without it the session would keep calling a
		// destroyed activity.
		ChannelHttpSession.getInstance().addListener(channelHttpListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChannelHttpSession.getInstance().removeListener(channelHttpListener);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onBack(View v) {
		onBackPressed();
	}

	/**
	 * clickListener is a field initializer, so it already exists when onCreate runs this, even
	 * though it is declared further down. The button starts disabled at half opacity, the same
	 * state updateCreateButtonState uses for an empty name.
	 */
	public void initViews() {
		mChannelHeadImage.setOnClickListener(clickListener);
		mCamera.setOnClickListener(clickListener);
		mBtnCreateChannel.setOnClickListener(clickListener);
		mBtnCreateChannel.setEnabled(false);
		mBtnCreateChannel.setAlpha(0.5f);

		CreateChannelActivityFocusListener focusListener = new CreateChannelActivityFocusListener(this);
		NameTextListener textListener = new NameTextListener(this);
		mChannelNameEditView.setOnFocusChangeListener(focusListener);
		mChannelNameEditView.addTextChangedListener(textListener);
	}

	/**
	 * click listener
	 */
	private View.OnClickListener clickListener = new CreateChannelActivityClickListener(this);

	/**
	 * Any non-empty text enables the button, including spaces only: " " enables it, while ""
	 * disables it and dims it to 0.5 alpha.
	 */
	final void updateCreateButtonState() {
		String channelName = mChannelNameEditView.getText().toString();

		if (!channelName.isEmpty()) {
			mBtnCreateChannel.setEnabled(true);
			mBtnCreateChannel.setAlpha(1f);
		} else {
			mBtnCreateChannel.setEnabled(false);
			mBtnCreateChannel.setAlpha(0.5f);
		}
	}

	/**
	 * channelSubject must be non-null here because it is trimmed. Its trimmed value is sent in two
	 * argument positions, together with the login uid and token fields held by the application.
	 */
	void createChannel(String avatar) {
		ChannelHttpSession.getInstance().createCompany(this,
				YYConferenceApplication.mUid,
				YYConferenceApplication.mLgTokenTS,
				YYConferenceApplication.mLgToken, channelSubject.trim(),
				avatar, channelSubject.trim(), channelTypeCode);
	}

	final void showRegisterFailed() {
		String tip = getString(R.string.register_fail);
		YYConferenceApplication.showToast(tip);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every non-OK result is dropped, so the PhotoHelper handlers below only ever receive
		// RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {

		// camera result
		case 3023:
			PhotoHelper.handleCameraResult(this, resultCode);
			break;
		// crop result
		case 6709:
			// A new name is made only when data is present; for uid 42 it would be "42_" followed
			// by the timestamp. Otherwise the previous name, possibly null, is reused.
			if (data != null) {
				channelLogoName = String.valueOf(YYConferenceApplication.mUid)
						+ "_" + TimeUtils.getTimeStamp();
			}

			channelLogoFile = PhotoHelper.handleCropResult(this, resultCode,
					data, mChannelHeadImage, channelLogoName);
			break;
		// get photo from gallery
		case 9162:
			if (data != null) {
				PhotoHelper.cropImage(this, data.getData());
			}
			break;
		}

	}

	/**
	 * The login must come first and the callback must be set before the upload starts, so the
	 * result reaches fileUploadListener. With no logo file, nothing is uploaded and this method
	 * starts no callback.
	 */
	final void uploadChannelInfo(String channelId, String userId,
			String utoken2) {

		AppSessionManager.getInstance().loginWithCredential(userId, utoken2);

		Logger2.debug("start upload channel logo image");

		AppSessionManager.loginSession.setCallback(fileUploadListener);
		if (channelLogoFile != null) {
			AppSessionManager.loginSession.uploadFile(channelLogoFile, channelId);
		}
	}

	private FileUploadSession.UploadResultCallback fileUploadListener = new CreateChannelActivityUploadListener(this);

	/**
	 * The dialog is created once. Later calls only re-show it, so a different text argument is
	 * ignored after the first call.
	 */
	final void showProgress(String text) {
		if (progressDialog == null) {
			progressDialog = CustomerProgressDialog.showAlerDialog(this, text,
					false);
		} else {
			progressDialog.show();
		}
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private ChannelHttpSession.ChannelListener channelHttpListener = new CreateChannelActivityChannelCallback(this);
}
