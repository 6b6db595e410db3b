/*
 * Download starts UpdateService with the activity's url and md5 as extras, then closes the prompt;
 * startService comes before finish so the request goes out first.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.view.View;

import com.yy.yyconference.service.UpdateService;

class UpdateConfirmDownloadClickListener implements View.OnClickListener {

	final UpdateConfirmActivity activity;

	UpdateConfirmDownloadClickListener(UpdateConfirmActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, UpdateService.class);
		intent.putExtra("url", activity.downloadUrl);
		intent.putExtra("md5", activity.md5);
		activity.startService(intent);
		activity.finish();
	}
}
