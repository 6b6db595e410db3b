package com.yy.yyconference.activity;

import android.content.DialogInterface;

/**
 * Exit dialog handler. The room refresh always runs, and the activity closes only when
 * finishOnConfirm is set.
 */
class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
	final boolean finishOnConfirm;
	final MeetingLiveActivity activity;

	ExitDialogListener(MeetingLiveActivity activity1, boolean flag) {
		super();
		activity = activity1;
		finishOnConfirm = flag;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// The refresh is requested before the dialog is dismissed and before any finish.
		activity.requestRoomRefresh();
		dialoginterface.dismiss();
		if (finishOnConfirm)
			activity.finish();
	}
}
