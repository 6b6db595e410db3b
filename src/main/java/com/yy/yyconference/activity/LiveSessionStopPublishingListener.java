/*
 * Stops the local broadcast on confirmation. The dialog is dismissed first, then the
 * ZalsaZaLiveSession singleton is told to stop publishing and then to close the mic, in that
 * order.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.yy.yyconference.session.ZalsaZaLiveSession;

/**
 * Dialog handler that stops both publishing and the mic, without checking state first.
 */
class LiveSessionStopPublishingListener implements android.content.DialogInterface.OnClickListener {
	final MeetingLiveActivity activity;

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		ZalsaZaLiveSession.getInstance().stopPublishing();
		ZalsaZaLiveSession.getInstance().closeMic();
	}

	LiveSessionStopPublishingListener(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}
}
