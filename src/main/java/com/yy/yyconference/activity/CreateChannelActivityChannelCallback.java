/*
 * Receives channel-session results during company creation. A logo upload token leads to uploading
 * the logo, and the creation result either returns the new id to the caller or reports failure.
 */
package com.yy.yyconference.activity;

import android.content.Intent;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.utils.Logger2;

class CreateChannelActivityChannelCallback extends ChannelHttpSession.EmptyChannelListener {

	final CreateChannelActivity activity;

	CreateChannelActivityChannelCallback(CreateChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLogoTokenReceived(String token, String deallyUrl, String icon) {
		// The URL, the icon and the chosen logo name are all needed; if any is null, creation
		// stops with the progress dialog closed and a failure toast.
		if (deallyUrl != null && icon != null && activity.channelLogoName != null) {
			// channelName is set to the full logo URL, the file base URL plus the logo file name;
			// the upload listener later passes it to createChannel.
			activity.channelName = YYConferenceApplication.getBS2FileUrl(deallyUrl) + activity.channelLogoName;

			// 上传公司头像
			activity.uploadChannelInfo(token, deallyUrl, icon);

		} else {
			Logger2.error("onGetLogoToken");
			activity.dismissProgress();
			YYConferenceApplication.showToast(R.string.create_company_failed);
		}
	}

	@Override
	public void onCompanyCreated(boolean local, int meetingCount) {
		activity.dismissProgress();
		if (local) {
			Intent intent = new Intent();
			intent.putExtra("CHANNELID", meetingCount);
			// The calling screen receives result code 101 with the value in the CHANNELID extra.
			activity.setResult(101, intent);
			activity.finish();
		} else {
			YYConferenceApplication.showToast(activity.getString(R.string.create_company_failed));
		}
	}
}
