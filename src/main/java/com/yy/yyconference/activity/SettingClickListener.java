/*
 * A single click handler for the rows of the meeting settings screen, choosing by view id: name
 * edit, entry permission, logo photo chooser, password, meeting status and delete. Views with any
 * other id do nothing.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.utils.PhotoHelper;

class SettingClickListener implements android.view.View.OnClickListener {
	final MeetingSettingActivity activity;

	SettingClickListener(MeetingSettingActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.meeting_setting_name_layout:
			activity.editMeetingName();
			break;
		case R.id.meeting_setting_enter_permission_layout:
			activity.showPermissionDialog();
			break;
		case R.id.meeting_setting_changne_logo:
			PhotoHelper.showPhotoChooser(activity);
			break;
		case R.id.meeting_setting_pwd_layout:
			activity.onPasswordClick();
			break;
		case R.id.meeting_setting_starting:
			activity.updateMeetingStatus();
			break;
		case R.id.meeting_setting_delete:
			activity.showDeleteDialog();
			break;
		}
	}
}
