/*
 * Any button dismisses the dialog before calling finish, so the dialog is already gone when the
 * activity starts to close.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

/**
 * Closes the meeting screen once the user has read that the meeting is gone.
 */
class MeetingGoneListener implements DialogInterface.OnClickListener {
	final MeetingLiveActivity activity;

	MeetingGoneListener(MeetingLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
