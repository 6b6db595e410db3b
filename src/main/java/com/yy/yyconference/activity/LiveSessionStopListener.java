/*
 * Dialog action: dismisses the dialog and closes the microphone, but only when nothing is being
 * published; while publishing, the mic stays open.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.session.ZalsaZaLiveSession;

class LiveSessionStopListener implements android.content.DialogInterface.OnClickListener {
	final MeetingLiveActivity activity;

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		if (!ZalsaZaLiveSession.getInstance().isPublishing())
			ZalsaZaLiveSession.getInstance().closeMic();
	}

	LiveSessionStopListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}
}
