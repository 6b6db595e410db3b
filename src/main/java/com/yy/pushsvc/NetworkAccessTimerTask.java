/*
 * Timer callback that asks the HJPushService to handle event 204 on its main thread, with no
 * payload. The timer thread does nothing beyond posting the event.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;

import java.util.TimerTask;

public class NetworkAccessTimerTask extends TimerTask {
	private HJPushService service = null;

	public NetworkAccessTimerTask(HJPushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "TimerTaskCheckNetworkAccess");
		service.sendEventToServiceOnMainThread(204, null);
	}
}
