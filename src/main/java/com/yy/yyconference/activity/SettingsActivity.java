/*
 * Settings screen: ButterKnife fills the six @Bind fields from activity_settings, and the three
 * check boxes share one SettingsCheckedChangeListener and start from the states stored in
 * YYConferenceApplication. The clear-cache, about and logout rows each get their own click
 * listener.
 */
package com.yy.yyconference.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.dialog.CustomerProgressDialog;

public class SettingsActivity extends BaseConfActivity {

	@Bind(R.id.layout_logout)
	RelativeLayout mLayoutLogout;
	@Bind(R.id.toggle_new_message_warning)
	CheckBox mCheckBoxNewMessageWarning;
	@Bind(R.id.toggle_audio_warning)
	CheckBox mCheckBoxAudioWarning;
	@Bind(R.id.toggle_shake_warning)
	CheckBox mCheckBoxShakeWarning;
	@Bind(R.id.layout_clear_cache)
	RelativeLayout mLayoutClearCache;
	@Bind(R.id.layout_about_yy_conference)
	RelativeLayout mLayoutAboutyyConference;

	private CustomerProgressDialog progressDialog = null;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener =
			new SettingsCheckedChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// bind must follow setContentView, because the views are looked up in the layout it
		// inflates.
		ButterKnife.bind(this);

		mCheckBoxNewMessageWarning.setOnCheckedChangeListener(checkedChangeListener);
		mCheckBoxAudioWarning.setOnCheckedChangeListener(checkedChangeListener);
		mCheckBoxShakeWarning.setOnCheckedChangeListener(checkedChangeListener);
		// Listeners are attached before the stored states are applied, so a setChecked that
		// changes a box from its layout default also reaches checkedChangeListener.
		mCheckBoxNewMessageWarning.setChecked(YYConferenceApplication.isNewMessageOn());
		mCheckBoxAudioWarning.setChecked(YYConferenceApplication.isSound());
		mCheckBoxShakeWarning.setChecked(YYConferenceApplication.isVibrator());

		mLayoutClearCache.setOnClickListener(new SettingsClearCacheClickListener(this));
		mLayoutAboutyyConference.setOnClickListener(new SettingsAboutClickListener(this));
		mLayoutLogout.setOnClickListener(new SettingsLogoutClickListener(this));
	}

	public void onBack(View view) {
		// Reports RESULT_CANCELED to the caller before closing.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * show the progress dialog
	 * @param msgContent the message to show
	 */
	private void showProgressDialog(String msgContent) {
		// Only the first call creates the dialog with msgContent; later calls re-show it with its
		// original message.
		if (progressDialog == null) {
			progressDialog = CustomerProgressDialog.showAlerDialog(this,
					msgContent, false);
		} else
			progressDialog.show();
	}
	
	/**
	 * close the progress dialog
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
