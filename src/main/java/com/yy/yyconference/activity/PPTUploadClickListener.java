/*
 * Click handler that opens the share dialog for the presentation, using the activity's current
 * file id and display name.
 */
package com.yy.yyconference.activity;

import android.view.View;

class PPTUploadClickListener implements View.OnClickListener {
	private final PPTInfoActivity activity;
	
	PPTUploadClickListener(PPTInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showShareDialog(activity.fileId, activity.showName);
	}
	
}
