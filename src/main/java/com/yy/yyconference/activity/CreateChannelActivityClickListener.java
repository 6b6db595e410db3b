/*
 * Handles the create-company screen's buttons: the logo image or the camera opens the photo
 * chooser, and the create button validates the name and starts creation. When a logo has been
 * picked, creation first requests an upload token, whose callback uploads the logo; otherwise the
 * channel is created with no logo.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.Toast;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.utils.PhotoHelper;
import com.yy.yyconference.utils.StringUtils;

class CreateChannelActivityClickListener implements View.OnClickListener {

	final CreateChannelActivity activity;

	CreateChannelActivityClickListener(CreateChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.channel_imageView:
		case R.id.camera:
			PhotoHelper.showPhotoChooser(activity);
			break;

		case R.id.btn_create_channel:
			activity.channelSubject = activity.mChannelNameEditView.getText().toString();
			// A blank or whitespace-only name shows a hint and clears the field.
			if (StringUtils.isBlank(activity.channelSubject)) {
				Toast.makeText(activity, activity.getString(R.string.no_create_company_name), Toast.LENGTH_SHORT).show();
				activity.mChannelNameEditView.setText("");
				break;
			}

			// Type code is 1 when the allow-add-friend radio is checked, else 0.
			activity.channelTypeCode = activity.mAllowAddFriendRadio.isChecked() ? 1 : 0;
			activity.showProgress(activity.getString(R.string.channel_creating));
			if (activity.channelLogoName != null) {
				ChannelHttpSession.getInstance().getMeetingLogoToken(activity, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, activity.channelLogoName);
			} else {
				activity.createChannel(null);
			}
			break;
		default:
			break;
		}
	}
}
