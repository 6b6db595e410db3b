/*
 * Screen for creating a meeting in the current channel. The name field's text watcher and the two
 * button listeners are built with the activity. The create button starts disabled. Picking and
 * cropping a logo produces meetingLogoFile, named from the current channel id and a timestamp.
 * createMeeting checks the subject, shows a progress dialog and sends the request through
 * RoomHttpSession, whose listener is registered for the activity's lifetime.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseChannelStatusBarActivity;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.FileUploadSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.utils.PhotoHelper;
import com.yy.yyconference.utils.StringUtils;
import com.yy.yyconference.utils.TimeUtils;

import java.io.File;

public class CreateMeetingActivity extends BaseChannelStatusBarActivity {

	@Bind(R.id.meeting_background)
	ImageView mMeetingLogo;
	@Bind(R.id.btn_meeting_create)
	Button btnMeetingCreate;
	@Bind(R.id.btn_change_meeting_logo)
	ImageButton btnChangeMeetingLogo;
	@Bind(R.id.et_meeting_setting_name)
	EditText etMeetingName;

	/**
	 * Set only in the crop branch of onActivityResult; it stays null until a crop returns data.
	 */
	String meetingLogoName = null;
	File meetingLogoFile = null;
	String meetingLogoUrl = null;

	String meetingSubject = null;
	private CustomerProgressDialog progressDialog = null;
	TextWatcher nameTextWatcher = new MeetingNameTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_meeting);
		ButterKnife.bind(this);

		etMeetingName.addTextChangedListener(nameTextWatcher);
		btnMeetingCreate.setOnClickListener(logoClickListener);
		btnChangeMeetingLogo.setOnClickListener(changeLogoClickListener);
		// Disabled at half opacity until some other code enables it.
		btnMeetingCreate.setEnabled(false);
		btnMeetingCreate.setAlpha(0.5f);

		// Removed again in onDestroy so that RoomHttpSession does not keep a reference to a
		// finished activity.
		RoomHttpSession.getInstance().addRoomListener(roomListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		RoomHttpSession.getInstance().removeRoomListener(roomListener);
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Unlike the channel screen, the result code is not filtered here; it is handed to
		// PhotoHelper unchanged.
		switch (requestCode) {

		// camera result
		case 3023:
			PhotoHelper.handleCameraResult(this, resultCode);
			break;
		// crop result
		case 6709:
			if (data != null) {
				// Built from the current channel's id, e.g. channel 7 gives "7_" plus the
				// timestamp. Without data the previous name is reused.
				meetingLogoName = String.valueOf(ChannelManager.getInstance()
						.getCurrentChannelId())
						+ "_" + TimeUtils.getTimeStamp();
			}

			meetingLogoFile = PhotoHelper.handleCropResult(this, resultCode,
					data, mMeetingLogo, meetingLogoName);
			break;
		// get photo from gallery
		case 9162:
			if (data != null) {
				PhotoHelper.cropImage(this, data.getData());
			}
			break;
		}
	}

	Handler uiHandler = new CreateMeetingHandler(this);

	/**
	 * Creates the dialog once; later calls re-show that dialog and ignore the new text.
	 */
	private void showProgress(String text) {
		if (progressDialog == null) {
			progressDialog = CustomerProgressDialog.showAlerDialog(
					CreateMeetingActivity.this, text, false);
		} else {
			progressDialog.show();
		}
	}

	final void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * An empty subject shows a centred toast and returns before any progress dialog or request.
	 * Otherwise the dialog is shown first and stays up until dismissProgress is called. The
	 * company id comes from the current channel, and null fills the argument after the subject.
	 */
	final void createMeeting(String roomLogoUrl) {
		if (StringUtils.isEmpty(meetingSubject)) {
			YYConferenceApplication.showToast(R.string.no_meeting_subject,
					Toast.LENGTH_SHORT, 0, Gravity.CENTER);
			return;
		}

		showProgress(getString(R.string.room_creating));

		ConferenceSession channel = ChannelManager.getInstance()
				.getCurrentChannel();
		RoomHttpSession
				.getInstance()
				.createMeeting(this, YYConferenceApplication.mUid,
						YYConferenceApplication.mLgTokenTS,
						YYConferenceApplication.mLgToken, channel.getCompanyId(),
						meetingSubject, null, roomLogoUrl);
	}

	private RoomHttpSession.RoomListener roomListener = new CreateMeetingHttpCallback(this);

	/**
	 * Delegates to createMeeting, so a retry passes the same subject check and shows progress
	 * again.
	 */
	final void retryCreateMeeting(String avatar) {
		createMeeting(avatar);
	}

	final void showUploadAvatarFailed() {
		YYConferenceApplication.showToast(R.string.upload_avatar_failed);
	}

	private View.OnClickListener logoClickListener = new CreateMeetingSubmitListener(
			this);
	private View.OnClickListener changeLogoClickListener = new CreateMeetingAvatarListener(
			this);

	/**
	 * Package-visible so that other objects given the activity can use it.
	 */
	FileUploadSession.UploadResultCallback uploadListener = new CreateMeetingUploadCallback(
			this);
}
