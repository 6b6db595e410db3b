/*
 * Cancel only closes the update prompt; no download is started.
 */
package com.yy.yyconference.activity;

import android.view.View;

class UpdateConfirmCancelClickListener implements View.OnClickListener {

	final UpdateConfirmActivity activity;

	UpdateConfirmCancelClickListener(UpdateConfirmActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
