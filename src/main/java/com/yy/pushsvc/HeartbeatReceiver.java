/*
 * Receiver that, on any broadcast it gets, asks the scheduler's service to handle event 2 with no
 * argument. The intent's action is only logged, never checked.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

/** Triggers sending of the heartbeats */
class HeartbeatReceiver extends BroadcastReceiver {

	/**
	 * Scheduler whose service field receives the event.
	 */
	final AlarmScheduler core;

	HeartbeatReceiver(AlarmScheduler core) {
		super();
		this.core = core;
	}

	/** Send an outgoing heartbeat */
	@Override
	public void onReceive(Context context, Intent intent) {
		PushLog.inst().log(ELogLevel.INFO, "sending heartbeat action=" + intent.getAction());
		// Called directly from onReceive, which Android runs on the main thread by default.
		core.service.handleEvent(2, null); // send
	}

}
