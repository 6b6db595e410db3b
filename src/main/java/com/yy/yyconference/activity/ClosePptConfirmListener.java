/*
 * Holds a MeetingLiveActivity and a flag, both fixed at construction. The click's which value is
 * never read, so every button this handler is attached to behaves the same way.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

/**
 * Close-PPT confirm handler. The PPT close always runs, and the activity closes only when
 * finishOnConfirm is set.
 */
class ClosePptConfirmListener implements android.content.DialogInterface.OnClickListener {
	final boolean finishOnConfirm;
	final MeetingLiveActivity activity;

	ClosePptConfirmListener(MeetingLiveActivity activity1, boolean flag) {
		super();
		activity = activity1;
		finishOnConfirm = flag;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// The close is requested before the dialog is dismissed and before any finish.
		activity.closePpt();
		dialoginterface.dismiss();
		if (finishOnConfirm)
			activity.finish();
	}
}
